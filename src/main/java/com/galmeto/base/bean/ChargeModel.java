/*
 * Read-only is_recharge flag as parsed; false when the field is missing.
 */
package com.galmeto.base.bean;

/**
 * Kotlin reads getIs_recharge() as the property is_recharge.
 */
public class ChargeModel {
    private boolean is_recharge;

    public boolean getIs_recharge() {
        return is_recharge;
    }
}
