/*
 * Gson's SerializedName binds the JSON key to the field is_living, so renaming the field does not
 * change which key is read.
 */
package com.galmeto.base.bean.live;

import com.google.gson.annotations.SerializedName;

/** Whether a host is live; the server calls it isLive. */
public class IsLiveModel {

    @SerializedName("isLive")
    private boolean is_living;

    public boolean isIs_living() {
        return is_living;
    }
}
