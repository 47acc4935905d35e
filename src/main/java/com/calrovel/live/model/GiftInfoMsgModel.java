/*
 * Mutable holder for one line of the gift-info strip, filled through setters and read through
 * getters. Counts, prices and multiples are all strings, so a caller parses them before comparing.
 */
package com.calrovel.live.model;

/**
 * One line of the gift-info strip: who sent how many of which gift to whom, at what price. type 2
 * is a lucky win line (kept only with a multiple of 1 or more); multiple may be empty.
 */
public class GiftInfoMsgModel {
    private String senderName;
    private String giftName;
    private String receiveName;
    private String giftCount;
    private String cid;
    /**
     * Kept as text and may be empty, so check for empty before parsing it as a number.
     */
    private String multiple;
    private int type;
    /**
     * Price is kept as text, like the count.
     */
    private String price;

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public String getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(String giftCount) {
        this.giftCount = giftCount;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getMultiple() {
        return multiple;
    }

    public void setMultiple(String multiple) {
        this.multiple = multiple;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
