/*
 * The outer type holds no list itself. Each entry is a ListBean whose getter-only string fields
 * give id, name, avatar, level and sex.
 */
package com.calrovel.live.model;

/** A room's blacklist. */
public class BlackListModel {

    /** One blacklisted user. */
    public static class ListBean {
        private String uid;
        private String nickname;
        private String avatar;
        /**
         * Level is kept as text, not as a number.
         */
        private String level;
        private String sex;

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getLevel() {
            return level;
        }

        /** "2" is female. */
        public String getSex() {
            return sex;
        }
    }
}
