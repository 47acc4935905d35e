/*
 * Groups two lists for one screen: live-room entries as LiveModel and topic entries as
 * TopicListBean. Each topic carries a title, an image URL, a joined count kept as a string, and a
 * list of avatar strings. The class has only getters and setters and no logic.
 */
package com.galmeto.base.bean;

import com.galmeto.base.bean.live.LiveModel;

import java.util.List;

public class FindModel {

    private List<LiveModel> rmList;
    private List<TopicListBean> topicList;

    public List<LiveModel> getRmList() {
        return rmList;
    }

    public List<TopicListBean> getTopicList() {
        return topicList;
    }

    public void setRmList(List<LiveModel> rmList) {
        this.rmList = rmList;
    }

    public void setTopicList(List<TopicListBean> topicList) {
        this.topicList = topicList;
    }


    /**
     * A static nested class, so it can be created without an outer FindModel.
     */
    public static class TopicListBean {

        private String title;
        private String img_url;
        /**
         * Kept as a string, so callers must parse it before doing any arithmetic.
         */
        private String joined_num;
        private List<String> avatarList;

        public String getTitle() {
            return title;
        }

        public List<String> getAvatarList() {
            return avatarList;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getJoined_num() {
            return joined_num;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setAvatarList(List<String> avatarList) {
            this.avatarList = avatarList;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public void setJoined_num(String joined_num) {
            this.joined_num = joined_num;
        }
    }
}
