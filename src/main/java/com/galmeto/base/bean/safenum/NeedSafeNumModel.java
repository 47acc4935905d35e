/*
 * Holds one read-only flag, need_safety_account, which is false unless filled.
 */
package com.galmeto.base.bean.safenum;

public class NeedSafeNumModel {
    private boolean need_safety_account;

    public boolean isNeed_safety_account() {
        return need_safety_account;
    }
}
