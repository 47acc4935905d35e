/*
 * Holds one read-only flag, needCheck, which is false unless filled.
 */
package com.galmeto.base.bean.safenum;

public class InputSafeNumModel {
    private boolean needCheck;

    public boolean isNeedCheck() {
        return needCheck;
    }
}
