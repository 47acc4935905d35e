/*
 * writeToParcel writes nothing and the Parcel constructor reads nothing, so a round trip yields a
 * new empty instance; any field added must be written and read in the same order in both.
 */
package com.galmeto.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable because it is put into the gift dialog's arguments; it carries no fields yet.
 */
public class RewardInfoModel implements Parcelable {

    public RewardInfoModel() {
    }

    protected RewardInfoModel(Parcel in) {
    }

    public static final Creator<RewardInfoModel> CREATOR = new Creator<RewardInfoModel>() {
        @Override
        public RewardInfoModel createFromParcel(Parcel in) {
            return new RewardInfoModel(in);
        }

        @Override
        public RewardInfoModel[] newArray(int size) {
            return new RewardInfoModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
