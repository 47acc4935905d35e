/*
 * Holds one read-only string, code, which is null unless filled.
 */
package com.galmeto.base.bean.user;

public class InvideCodeModel {
    private String code;

    public String getCode() {
        return code;
    }
}
