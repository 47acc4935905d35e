/*
 * Wraps the prop list in one object, and getList returns that list itself rather than a copy, so a
 * caller that changes an item changes the model's own data. Each item has fixed data from the
 * server and three mutable parts: the stock num, the chosen count and the select flag.
 */
package com.galmeto.base.bean.live;

import java.util.List;

/** The user's props (backpack). */
public class PropModel {
    /**
     * Stays null until something fills it.
     */
    private List<PropBean> list;

    public List<PropBean> getList() {
        return list;
    }

    /**
     * One prop and its stock num. props_type "2" is a gift voucher: grab_arr is the gift it sends,
     * in its counts. count and select are the panel's choice.
     */
    public static class PropBean {
        private String id;
        private String name;
        private String img;
        private String svga;
        /**
         * Stock is kept as text; setNum lets the stock be rewritten in place without reloading the
         * list.
         */
        private String num;
        private String props_type;
        private GiftModel grab_arr;
        private String count;
        private boolean select;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getSvga() {
            return svga;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getProps_type() {
            return props_type;
        }

        public GiftModel getGrab_arr() {
            return grab_arr;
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
}
