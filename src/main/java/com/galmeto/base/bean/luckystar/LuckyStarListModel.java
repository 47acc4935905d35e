/*
 * Describes one lucky star as nested beans: giftResult holds the star's timing and limit, grabItem
 * the gift to win, and the outer object adds the sender, a type and the isLiver flag. Every class
 * has setters as well as getters, so the same object can be built in code before being turned into
 * JSON, not only parsed from it. Nested parts are null until set, so a chain such as
 * getGiftResult().getLucky_star() needs null checks.
 */
package com.galmeto.base.bean.luckystar;

/**
 * One lucky star of a room. It is also sent as JSON to the lucky-star web page.
 */
public class LuckyStarListModel {

    private GiftResultBean giftResult;
    private GrabItemBean grabItem;
    /**
     * A plain int with no checks; 0 when never set.
     */
    private int type;
    private boolean isLiver;
    private String senderName;
    private String senderId;

    public GiftResultBean getGiftResult() {
        return giftResult;
    }

    public void setGiftResult(GiftResultBean giftResult) {
        this.giftResult = giftResult;
    }

    public GrabItemBean getGrabItem() {
        return grabItem;
    }

    public void setGrabItem(GrabItemBean grabItem) {
        this.grabItem = grabItem;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The getter is isLiver and the setter setLiver, the usual bean pair for a boolean field named
     * isLiver.
     */
    public boolean isLiver() {
        return isLiver;
    }

    public void setLiver(boolean liver) {
        isLiver = liver;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public static class GiftResultBean {

        private LuckyStarBean lucky_star;

        public LuckyStarBean getLucky_star() {
            return lucky_star;
        }

        public void setLucky_star(LuckyStarBean lucky_star) {
            this.lucky_star = lucky_star;
        }
    }

    /**
     * hold_time is the expiry in seconds since the epoch.
     */
    public static class LuckyStarBean {

        /**
         * Seconds, so a Java time API that takes milliseconds needs the value times 1000: a
         * hold_time of 1000 becomes 1 000 000.
         */
        private long hold_time;
        private int lucky_star_id;
        private int count_limit;

        public long getHold_time() {
            return hold_time;
        }

        public void setHold_time(long hold_time) {
            this.hold_time = hold_time;
        }

        public int getLucky_star_id() {
            return lucky_star_id;
        }

        public void setLucky_star_id(int lucky_star_id) {
            this.lucky_star_id = lucky_star_id;
        }

        public int getCount_limit() {
            return count_limit;
        }

        public void setCount_limit(int count_limit) {
            this.count_limit = count_limit;
        }
    }

    /**
     * The gift to grab; price is a number sent as a string.
     */
    public static class GrabItemBean {

        private String img;
        private String name;
        /**
         * The price is text, so a comparison or sum needs parsing first; rewardType is likewise
         * passed through as received.
         */
        private String price;
        private String rewardType;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getRewardType() {
            return rewardType;
        }

        public void setRewardType(String rewardType) {
            this.rewardType = rewardType;
        }
    }
}
