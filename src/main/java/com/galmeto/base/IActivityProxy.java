/*
 * ActivityProxyImpl carries out this contract from its activity's forwarded lifecycle; a stream is
 * bound by passing bindUntilEvent's transformer to compose, which ends it at the named event.
 */
package com.galmeto.base;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import com.pince.permission.PermissionHelper;

import io.reactivex.ObservableTransformer;

/**
 * What every screen offers beside its view model: permissions, binding Rx streams to its
 * lifecycle, theme and EventBus registration.
 */
public interface IActivityProxy {

    PermissionHelper getPermissionHelper();

    <T> LifecycleTransformer<T> bindUntilEvent(@NonNull Lifecycle.Event event);

    void changeTheme();

    void registerEventBus(Object subscriber);

    void unregisterEventBus(Object subscriber);

    /** Ends a stream when its screen reaches a lifecycle event. */
    interface LifecycleTransformer<T> extends ObservableTransformer<T, T> {
    }
}
