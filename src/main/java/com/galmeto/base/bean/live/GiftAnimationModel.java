/*
 * Mutable gift record, filled either by parsing or by makeGiftAnimationModel for a lucky-star
 * grab. Public fields can be read and written directly; the rest go through getters and setters,
 * several of which exist only in one direction. data holds the lucky multiple and may be null.
 */
package com.galmeto.base.bean.live;

import com.galmeto.base.bean.luckystar.LuckyStarListModel;
import com.galmeto.base.bean.user.UserInfoModel;

/**
 * A gift that was sent, as the room shows it and as it goes to the room by IM: the sender (uid,
 * userName), the receiver (otherUserId, otherName), the gift and its count, and the receiver's
 * day totals after it. cid 2 is a big (full-scene) gift; data.mutil the lucky multiple won.
 */
public class GiftAnimationModel {
    public int uid;
    private String userName;
    private String userIconUrl;
    /**
     * id is the gift's own id, separate from uid, which is the sender.
     */
    private int id;
    public int cid;
    public String name;
    public String img;
    /**
     * Kept as the text the server or the grab item gave.
     */
    private String price;
    private int giftCount;
    private int giftAmount;
    public String otherUserId;
    public String otherName;
    public boolean is_luck;
    private boolean secretGift;
    private boolean liver;
    private boolean is_luckStarMode;
    private boolean luckAutoMode;
    private boolean is_MyluckStar;
    private String daily_shell;
    private String daily_points;
    private boolean canUpdate_dailyPoints;
    /**
     * May be null when no multiple came with the gift, so check it before reading data.mutil.
     */
    public DataBean data;

    /** A lucky-star gift: the grab item sent by the user to the receiver (otherName, otherUserId). */
    public GiftAnimationModel makeGiftAnimationModel(LuckyStarListModel.GrabItemBean grabItem, String otherName,
                                                     UserInfoModel user, String otherUserId) {
        // Overwrites this instance and returns it, so use a fresh one; id, giftAmount, data and
        // the daily totals keep their previous values.
        name = grabItem.getName();
        img = grabItem.getImg();
        price = grabItem.getPrice();
        // cid 1 keeps a lucky-star gift off the big full-scene path, which is cid 2; is_luck marks
        // it as lucky.
        cid = 1;
        is_luck = true;
        // The count is always 1, whatever the grab item holds.
        giftCount = 1;
        // Sender fields come from user and receiver fields from the arguments: user uid 7 sending
        // to otherUserId "9" gives uid 7 and otherUserId "9".
        uid = user.getUid();
        userName = user.getNickname();
        userIconUrl = user.getAvatar();
        this.otherName = otherName;
        this.otherUserId = otherUserId;
        return this;
    }

    public int getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIconUrl() {
        return userIconUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCid() {
        return cid;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getPrice() {
        return price;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public void setGiftAmount(int giftAmount) {
        this.giftAmount = giftAmount;
    }

    public String getOtherUserId() {
        return otherUserId;
    }

    public String getOthersName() {
        return otherName;
    }

    public boolean isSecretGift() {
        return secretGift;
    }

    public void setSecretGift(boolean secretGift) {
        this.secretGift = secretGift;
    }

    public boolean isLiver() {
        return liver;
    }

    public void setLiver(boolean liver) {
        this.liver = liver;
    }

    public boolean isIs_luckStarMode() {
        return is_luckStarMode;
    }

    public void setIs_luckStarMode(boolean is_luckStarMode) {
        this.is_luckStarMode = is_luckStarMode;
    }

    public void setLuckAutoMode(boolean luckAutoMode) {
        this.luckAutoMode = luckAutoMode;
    }

    public void setIs_MyluckStar(boolean is_MyluckStar) {
        this.is_MyluckStar = is_MyluckStar;
    }

    public String getDaily_shell() {
        return daily_shell;
    }

    public void setDaily_shell(String daily_shell) {
        this.daily_shell = daily_shell;
    }

    public String getDaily_points() {
        return daily_points;
    }

    public void setDaily_points(String daily_points) {
        this.daily_points = daily_points;
    }

    public boolean isCanUpdate_dailyPoints() {
        return canUpdate_dailyPoints;
    }

    public void setCanUpdate_dailyPoints(boolean canUpdate_dailyPoints) {
        this.canUpdate_dailyPoints = canUpdate_dailyPoints;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** mutil: the lucky multiple, a number as a string ("0" or empty when none). */
    public static class DataBean {
        /**
         * A string: treat empty as none before parsing, since Integer.parseInt throws on empty
         * text; "500" is a multiple of 500.
         */
        private String mutil;

        public String getMutil() {
            return mutil;
        }

        public void setMutil(String mutil) {
            this.mutil = mutil;
        }
    }
}
