/*
 * Mutable holder of authName; getAuthName returns null until the server or setAuthName fills it.
 */
package com.galmeto.base.bean.live;

/**
 * authName is "已认证" once the user is verified.
 */
public class AuthInfoModel {

    private String authName;

    public String getAuthName() {
        return authName;
    }

    public void setAuthName(String authName) {
        this.authName = authName;
    }
}
