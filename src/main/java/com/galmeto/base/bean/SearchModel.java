/*
 * Two parsed lists from one search answer; either is null rather than empty when omitted, so check
 * before iterating.
 */
package com.galmeto.base.bean;

import com.galmeto.base.bean.live.LiveModel;
import com.galmeto.base.bean.user.UserInfoModel;

import java.util.List;

/** What a search found: the users whose nickname or ID matches, and those of them who are live. */
public class SearchModel {
    private List<UserInfoModel> users;
    private List<LiveModel> rooms;

    public List<UserInfoModel> getUsers() {
        return users;
    }

    public List<LiveModel> getRooms() {
        return rooms;
    }
}
