/*
 * Immutable pair of two results passed on together; the constructor takes them as given, so either
 * getter returns null if null was passed in.
 */
package com.galmeto.base.bean.user;

import com.galmeto.base.bean.launch.BootModel;

/**
 * Pairs the auto-login result with the boot image (built in SplashViewModel, not parsed).
 */
public class SplashModel {
    private final LoginModel autoLogin;
    private final BootModel bootimg;

    public SplashModel(LoginModel autoLogin, BootModel bootimg) {
        this.autoLogin = autoLogin;
        this.bootimg = bootimg;
    }

    public LoginModel getAutoLogin() {
        return autoLogin;
    }

    public BootModel getBootimg() {
        return bootimg;
    }
}
