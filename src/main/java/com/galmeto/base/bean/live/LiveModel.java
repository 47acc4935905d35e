/*
 * Describes one live room that can be passed between screens two ways: as Serializable for plain
 * bundle extras, and as Parcelable, with HostBean and LbsBean nested as Serializable so the parcel
 * code can write them whole. The Parcel constructor and writeToParcel mirror each other field for
 * field, and CREATOR is how Android rebuilds the object from a parcel. Getters and setters are
 * plain; only the show flag has two readers.
 */
package com.galmeto.base.bean.live;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * One live room. Both Serializable and Parcelable, because callers pass it through bundles both
 * ways. room_password "1" marks a password room; steamurl entry 1 is the stream that is played.
 */
public class LiveModel implements Serializable, Parcelable {

    /**
     * Both nested beans go through writeSerializable, which only accepts Serializable values; that
     * is why HostBean and LbsBean implement it.
     */
    private HostBean host;
    private LbsBean lbs;
    private String avRoomId;
    private String chatRoomId;
    private String cover;
    private String watchCount;
    private String level;
    private String room_password;
    private String pass;
    private String family;
    /**
     * Stream addresses, possibly null; a null list comes back from the parcel as null, because
     * writeStringList and createStringArrayList both encode an absent list.
     */
    private List<String> steamurl;
    private boolean room_show_newshell;
    private boolean isShow;
    private boolean isFollow;

    public LiveModel() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. A Parcel carries no field
     * names, so adding, removing or moving a field on one side only shifts every later read and
     * yields wrong values or a failed cast.
     */
    protected LiveModel(Parcel in) {
        host = (HostBean) in.readSerializable();
        lbs = (LbsBean) in.readSerializable();
        avRoomId = in.readString();
        chatRoomId = in.readString();
        cover = in.readString();
        watchCount = in.readString();
        level = in.readString();
        room_password = in.readString();
        pass = in.readString();
        family = in.readString();
        steamurl = in.createStringArrayList();
        // Booleans travel as one byte each: writeToParcel stores 1 for true and 0 for false, and
        // any nonzero byte reads back as true.
        room_show_newshell = in.readByte() != 0;
        isShow = in.readByte() != 0;
        isFollow = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here defines the parcel layout: two serialized beans, eight strings, the
        // stream list, then three flag bytes.
        dest.writeSerializable(host);
        dest.writeSerializable(lbs);
        dest.writeString(avRoomId);
        dest.writeString(chatRoomId);
        dest.writeString(cover);
        dest.writeString(watchCount);
        dest.writeString(level);
        dest.writeString(room_password);
        dest.writeString(pass);
        dest.writeString(family);
        dest.writeStringList(steamurl);
        dest.writeByte((byte) (room_show_newshell ? 1 : 0));
        dest.writeByte((byte) (isShow ? 1 : 0));
        dest.writeByte((byte) (isFollow ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to report.
        return 0;
    }

    /**
     * Android looks this static field up by name when it unparcels a LiveModel, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<LiveModel> CREATOR = new Creator<LiveModel>() {
        @Override
        public LiveModel createFromParcel(Parcel in) {
            return new LiveModel(in);
        }

        @Override
        public LiveModel[] newArray(int size) {
            return new LiveModel[size];
        }
    };

    public HostBean getHost() {
        return host;
    }

    public void setHost(HostBean host) {
        this.host = host;
    }

    public LbsBean getLbs() {
        return lbs;
    }

    public void setLbs(LbsBean lbs) {
        this.lbs = lbs;
    }

    public String getAvRoomId() {
        return avRoomId;
    }

    public void setAvRoomId(String avRoomId) {
        this.avRoomId = avRoomId;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(String watchCount) {
        this.watchCount = watchCount;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getRoom_password() {
        return room_password;
    }

    public void setRoom_password(String room_password) {
        this.room_password = room_password;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getFamily() {
        return family;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public List<String> getSteamurl() {
        return steamurl;
    }

    public void setSteamurl(List<String> steamurl) {
        this.steamurl = steamurl;
    }

    public boolean isRoom_show_newshell() {
        return room_show_newshell;
    }

    public void setRoom_show_newshell(boolean room_show_newshell) {
        this.room_show_newshell = room_show_newshell;
    }

    /** Kotlin callers use both {@code isShow} and {@code show}; both read this flag. */
    public boolean isShow() {
        return isShow;
    }

    public boolean getShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    /**
     * Serialized as a whole inside the room's parcel, so its fields follow Java serialization
     * rather than the parcel order.
     */
    public static class HostBean implements Serializable {

        private String uid;
        private String username;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }

    /**
     * Holds only the address text and is serialized whole, like HostBean.
     */
    public static class LbsBean implements Serializable {

        private String address;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
