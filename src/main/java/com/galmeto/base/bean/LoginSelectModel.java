/*
 * needTip is text, so callers compare it with "1" rather than test a boolean.
 */
package com.galmeto.base.bean;

/**
 * needTip "1" asks the user to choose a new account or bind an existing one.
 */
public class LoginSelectModel {
    private String needTip;

    public String getNeedTip() {
        return needTip;
    }
}
