/*
 * Mutable holder filled through setters and read through getters. RoomMessageProcess also has Gson
 * fill it straight from a BAG_GIFT event, and Gson matches JSON keys to the field names exactly as
 * spelled here. Renaming gifeName or reciveId therefore changes which key is read.
 */
package com.calrovel.live.model;

/** A backpack gift to play: its name and SVGA address, its sender and receiver. */
public class BagGiftAnimModel {
    private String gifeName;
    private String svgaUrl;
    private String sendId;
    private String sendName;
    private String reciveId;
    private String reciveName;

    public String getGifeName() {
        return gifeName;
    }

    public void setGifeName(String gifeName) {
        this.gifeName = gifeName;
    }

    public String getSvgaUrl() {
        return svgaUrl;
    }

    public void setSvgaUrl(String svgaUrl) {
        this.svgaUrl = svgaUrl;
    }

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public String getSendName() {
        return sendName;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public void setReciveId(String reciveId) {
        this.reciveId = reciveId;
    }

    public String getReciveName() {
        return reciveName;
    }

    public void setReciveName(String reciveName) {
        this.reciveName = reciveName;
    }
}
