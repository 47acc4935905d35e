/*
 * Its activity forwards start, resume, pause and destroy into a PublishSubject, and bindUntilEvent
 * ends a stream on the first matching event after it subscribes. onDestroy also unregisters the
 * activity from EventBus.
 */
package com.galmeto.base;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import com.pince.permission.PermissionHelper;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.subjects.PublishSubject;

/** The IActivityProxy behaviour a BaseActivity hands on to. */
public class ActivityProxyImpl implements IActivityProxy {
    private final Activity activity;
    /**
     * Past events are not replayed, and only the four forwarded events can end a stream.
     */
    private final PublishSubject<Lifecycle.Event> events = PublishSubject.create();
    private PermissionHelper permissionHelper;

    public ActivityProxyImpl(Activity activity) {
        this.activity = activity;
    }

    public void onStart() {
        events.onNext(Lifecycle.Event.ON_START);
    }

    public void onResume() {
        events.onNext(Lifecycle.Event.ON_RESUME);
    }

    public void onPause() {
        events.onNext(Lifecycle.Event.ON_PAUSE);
    }

    public void onDestroy() {
        events.onNext(Lifecycle.Event.ON_DESTROY);
        unregisterEventBus(activity);
    }

    @Override
    public PermissionHelper getPermissionHelper() {
        // Created on first use and kept, so every caller gets the same helper.
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(activity);
        }
        return permissionHelper;
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(@NonNull Lifecycle.Event event) {
        // takeUntil completes the stream at the first match: a stream subscribed in onResume and
        // bound to ON_PAUSE ends at the next pause.
        return upstream -> upstream.takeUntil(events.filter(event::equals));
    }

    @Override
    public void changeTheme() {
        activity.recreate();
    }

    @Override
    public void registerEventBus(Object subscriber) {
        // EventBus rejects a second register of the same subscriber, so both calls check first and
        // may be repeated.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    @Override
    public void unregisterEventBus(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
