/*
 * Holds the auth state, reward flag and coin amount as strings and carries them across Android
 * Parcels. writeToParcel writes the three fields in a fixed order, and the Parcel constructor
 * reads them back in that same order through CREATOR.
 */
package com.galmeto.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AuthInfModel implements Parcelable {
    private String is_auth;//0 未审核 1审核中 2已审核 3审核未通过
    private String is_new;//0未发奖励 1已发奖励
    private String send_coin;//发放的谷币

    /**
     * Not written by writeToParcel, so a copy rebuilt from a Parcel keeps only this initializer's
     * value.
     */
    public String uid = "";
    /**
     * The only declared constructor; its reads must stay in the same order as the writes in
     * writeToParcel, or the values land in the wrong fields.
     */
    protected AuthInfModel(Parcel in) {
        is_auth = in.readString();
        is_new = in.readString();
        send_coin = in.readString();
    }

    public static final Creator<AuthInfModel> CREATOR = new Creator<AuthInfModel>() {
        @Override
        public AuthInfModel createFromParcel(Parcel in) {
            return new AuthInfModel(in);
        }

        @Override
        public AuthInfModel[] newArray(int size) {
            return new AuthInfModel[size];
        }
    };

    public String getIs_auth() {
        return is_auth;
    }

    public String getIs_new() {
        return is_new;
    }

    public String getSend_coin() {
        return send_coin;
    }

    public void setIs_auth(String is_auth) {
        this.is_auth = is_auth;
    }

    public void setIs_new(String is_new) {
        this.is_new = is_new;
    }

    public void setSend_coin(String send_coin) {
        this.send_coin = send_coin;
    }

    @Override
    public int describeContents() {
        // Zero flags no special objects such as file descriptors in the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(is_auth);
        dest.writeString(is_new);
        dest.writeString(send_coin);
    }
}
