/*
 * Holds one shared instance, created when the class loads. init stores the application on that
 * instance, and a later init replaces it.
 */
package com.calrovel.live.utils;

import android.app.Application;

/** The live rooms' sound state, one for the app: set up with the application when the main screen opens. */
public class roomSoundState {
    private static final roomSoundState INSTANCE = new roomSoundState();
    private Application application;

    public static roomSoundState getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }
}
