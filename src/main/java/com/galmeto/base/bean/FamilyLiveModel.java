/*
 * Wraps a parsed room list; getList returns null, not an empty list, when it is absent.
 */
package com.galmeto.base.bean;

import com.galmeto.base.bean.live.LiveModel;

import java.util.List;

/** The live rooms of a union. */
public class FamilyLiveModel {

    private List<LiveModel> list;

    public List<LiveModel> getList() {
        return list;
    }
}
