package com.pince.frame.mvvm;

import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

/**
 * Part of the pince framework stand-in: makes a screen's view model with the application; the
 * screen's arguments go along but no view model here reads them.
 */
public class ViewModelFactory extends ViewModelProvider.AndroidViewModelFactory {

    public ViewModelFactory(Application application, Bundle arguments) {
        super(application);
    }
}
