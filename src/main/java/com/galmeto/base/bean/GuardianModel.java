/*
 * Read-only rank row as parsed; amount stays a string, so callers parse or format it, and any
 * field may be null.
 */
package com.galmeto.base.bean;

/** One guardian of an anchor on a rank: who, and the coins given in the period. */
public class GuardianModel {

    private String avatar;
    private String nickname;
    private String amount;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAmount() {
        return amount;
    }
}
