/*
 * Describes one shop item: an id, a name, image and SVGA asset paths, a price, type and store
 * labels, a refresh time and a special flag. The item can be passed between Android components as
 * a Parcel. writeToParcel and the Parcel constructor handle the nine fields in one shared order,
 * and CREATOR connects the two.
 */
package com.galmeto.base.bean.game;

import android.os.Parcel;
import android.os.Parcelable;

public class MyShopModel implements Parcelable {

    /**
     * id : 2
     * prop : PP猫
     * img : /Public/upload/vip/zzylm.png
     * svga : /Public/upload/vip/zzylm.svga
     * prize : 520
     * type : PP猫
     * store : PP猫
     * refresh_time : 1512639899
     * is_special : 1
     */

    private String id;
    private String prop;
    private String img;
    private String svga;
    /**
     * Kept as a string, like most fields here; only refresh_time is numeric.
     */
    private String prize;
    private String type;
    private String store;
    /**
     * The only long field; it is written with writeLong and read with readLong, and mixing it with
     * a string read would misalign every field after it.
     */
    private long refresh_time;
    private String is_special;

    /**
     * The reads follow the exact order of writeToParcel, with the long at position eight; adding a
     * field means inserting it at the same position in both methods.
     */
    protected MyShopModel(Parcel in) {
        id = in.readString();
        prop = in.readString();
        img = in.readString();
        svga = in.readString();
        prize = in.readString();
        type = in.readString();
        store = in.readString();
        refresh_time = in.readLong();
        is_special = in.readString();
    }

    /**
     * Android finds this static field by the name CREATOR when it rebuilds the object or allocates
     * arrays of it.
     */
    public static final Creator<MyShopModel> CREATOR = new Creator<MyShopModel>() {
        @Override
        public MyShopModel createFromParcel(Parcel in) {
            return new MyShopModel(in);
        }

        @Override
        public MyShopModel[] newArray(int size) {
            return new MyShopModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getIs_special() {
        return is_special;
    }

    public String getPrize() {
        return prize;
    }

    public String getProp() {
        return prop;
    }

    public long getRefresh_time() {
        return refresh_time;
    }

    public String getStore() {
        return store;
    }

    public String getSvga() {
        return svga;
    }

    public String getType() {
        return type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIs_special(String is_special) {
        this.is_special = is_special;
    }

    public void setPrize(String prize) {
        this.prize = prize;
    }

    public void setProp(String prop) {
        this.prop = prop;
    }

    public void setRefresh_time(long refresh_time) {
        this.refresh_time = refresh_time;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public void setSvga(String svga) {
        this.svga = svga;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * All nine fields are written, so a parcelled copy matches the original field for field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(prop);
        dest.writeString(img);
        dest.writeString(svga);
        dest.writeString(prize);
        dest.writeString(type);
        dest.writeString(store);
        dest.writeLong(refresh_time);
        dest.writeString(is_special);
    }
}
