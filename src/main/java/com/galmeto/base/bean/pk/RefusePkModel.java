/*
 * A single read-only string, null when absent.
 */
package com.galmeto.base.bean.pk;

/** The host's PK setting: type "1" refuses PK requests. */
public class RefusePkModel {

    private String type;

    public String getType() {
        return type;
    }
}
