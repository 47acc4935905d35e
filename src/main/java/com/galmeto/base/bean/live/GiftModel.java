/*
 * Serializable gift-panel entry: the server's fields arrive as strings, while count and select are
 * set by the panel as the user chooses. A gift's repeat-send counts come from newMultiLick, which
 * getNewMultiLick never returns as null.
 */
package com.galmeto.base.bean.live;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A gift of the gift panel. Numbers come as strings; cid "1" is a plain gift that can be sent in
 * the counts of newMultiLick, vipLimit is the noble level needed (0 none), tab the panel's tab
 * (0 plain, 1 lucky, 2 noble). count and select are the panel's choice.
 */
public class GiftModel implements Serializable {
    private String id;
    private String cid;
    private String name;
    private String img;
    private String price;
    private String svga;
    private String comment;
    private String charge_assign;
    private String is_luck;
    private String multi_click;
    /**
     * vipLimit and tab are ints, unlike the string fields, so they read 0 when missing: no limit,
     * and the plain tab.
     */
    private int vipLimit;
    private int tab;
    /**
     * May be null after parsing, so read it through getNewMultiLick.
     */
    private ArrayList<String> newMultiLick;
    /**
     * The chosen count as text, null until the panel sets it.
     */
    private String count;
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSvga() {
        return svga;
    }

    public void setSvga(String svga) {
        this.svga = svga;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCharge_assign(String charge_assign) {
        this.charge_assign = charge_assign;
    }

    public String getIs_luck() {
        return is_luck;
    }

    public void setIs_luck(String is_luck) {
        this.is_luck = is_luck;
    }

    public void setMulti_click(String multi_click) {
        this.multi_click = multi_click;
    }

    public int getVipLimit() {
        return vipLimit;
    }

    public int getTab() {
        return tab;
    }

    /** The counts a repeated tap cycles through; an empty list when the server gave none. */
    public ArrayList<String> getNewMultiLick() {
        if (newMultiLick == null) {
            // The empty list is stored, so later calls return the same list and anything a caller
            // adds stays on the model; a gift without counts returns [], and after add("10") it
            // returns [10].
            newMultiLick = new ArrayList<>();
        }
        return newMultiLick;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
