/*
 * One banner's image, link and title, parsed from the server and passed between screens as a
 * Parcelable.
 */
package com.galmeto.base.bean.live;

import android.os.Parcel;
import android.os.Parcelable;

/** Parcelable: a room hands its banners to the banner fragment in a bundle. */
public class BannerModel implements Parcelable {

    private String img;
    private String href;
    private String title;

    public BannerModel() {
    }

    protected BannerModel(Parcel in) {
        // Reads in the order writeToParcel writes: img, href, title. Changing one order without
        // the other swaps values between fields.
        img = in.readString();
        href = in.readString();
        title = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(img);
        dest.writeString(href);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        // 0: the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android finds this CREATOR by name to rebuild banners from a Parcel, one at a time or as an
     * array.
     */
    public static final Creator<BannerModel> CREATOR = new Creator<BannerModel>() {
        @Override
        public BannerModel createFromParcel(Parcel in) {
            return new BannerModel(in);
        }

        @Override
        public BannerModel[] newArray(int size) {
            return new BannerModel[size];
        }
    };

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
