/*
 * Read-only switchde flag as parsed; false when the field is missing.
 */
package com.galmeto.base.bean;

public class LiveSwitchModel {
    private boolean switchde;

    public boolean isSwitchde() {
        return switchde;
    }
}
