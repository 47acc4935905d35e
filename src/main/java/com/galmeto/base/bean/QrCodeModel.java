/*
 * Holds one string, the image reference, which is null when the server leaves it out.
 */
package com.galmeto.base.bean;

/** The share QR code: the image the end-of-live card shows. */
public class QrCodeModel {

    private String ercode_image;

    public String getErcode_image() {
        return ercode_image;
    }
}
