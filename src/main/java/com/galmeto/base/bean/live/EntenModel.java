/*
 * Carries a viewer's state on entering a live room: gift value, follow and role flags, points,
 * levels, live and PK status, a red-packet value, and a nested CheapestGrabInfoBean. It implements
 * both Serializable and Parcelable, and the two paths cover different fields. The Parcel path
 * moves 18 of the 26 top-level fields, with booleans encoded as bytes, and writeToParcel and the
 * Parcel constructor must keep identical order. starReward, newStar, room_show_newshell,
 * is_blacked, is_talent, talent_icon, cheapest_grab_info and has_send_gift are dropped when
 * parcelled.
 */
package com.galmeto.base.bean.live;

import android.os.Parcel;
import android.os.Parcelable;

import com.galmeto.base.bean.RewardInfoModel;

import java.io.Serializable;

/**
 * Java serialization covers every non-transient instance field, while the Parcel methods below
 * cover only a listed subset, so the copy depends on which path is used.
 */
public class EntenModel implements Serializable, Parcelable {

    private long giftValue;//收到的礼物币值
    private boolean followed;//是否已关注
    private String vip_level;// 会员等级 0为普通会员 1001为连续会员，1002为淡定会员 ，1003为 霸气会员
    private boolean ismanager;// 是否是管理 ismanager=1为管理员，=0为非管理员
    private boolean my_agent;//是否是以绑定代理
    private String accumulate_points = "";//累计积分
    private boolean isNoWords;//是否被禁言
    private boolean isNewAgent;//是否为新人会员
    private boolean is_viceAgent;//是否为副代理
    private boolean isLiveManage;//是否为直播管理员
    private String star;
    /**
     * Not written to the Parcel, so it is null in a parcelled copy.
     */
    private RewardInfoModel starReward;
    private String level;
    private String newStar;//本次跨过的星座等级
    private boolean room_show_newshell;//是否强制弹出新人贝壳界面 1：开启、0：关闭
    private String daily_points;
    private String is_live;//是否在直播 0 不在直播  1 在直播
    private boolean isPotential;//潜规则状态，0：为开启状态，1：为未开启
    private boolean is_blacked;//是否是黑名单

    /**
     * An int flag, unlike the boolean flags above; it is left out of the Parcel and comes back as
     * 0 after parcelling.
     */
    private int is_talent;//*是否为实力派 0：否 1：是
    private String talent_icon;//主播是实力派图标
    /**
     * Nested bean; it is not parcelled, so a parcelled copy has null here.
     */
    private CheapestGrabInfoBean cheapest_grab_info; // 默认配置 抢最便宜，如果没配置默认值 0
    private boolean isOnPKing;//0下线 true 1 上线
    private int redPackageNum;//红包开关
    private boolean has_send_gift;//是否送过礼物  true为送过礼物  false为没送过


    public int getIs_talent() {
        return is_talent;
    }

    public void setIs_talent(int is_talent) {
        this.is_talent = is_talent;
    }

    public String getTalent_icon() {
        return talent_icon;
    }

    public void setTalent_icon(String talent_icon) {
        this.talent_icon = talent_icon;
    }

    public CheapestGrabInfoBean getCheapest_grab_info() {
        return cheapest_grab_info;
    }

    public void setCheapest_grab_info(CheapestGrabInfoBean cheapest_grab_info) {
        this.cheapest_grab_info = cheapest_grab_info;
    }

    /**
     * Every field is a string, including numeric-looking ones such as price, weight and getcoin,
     * so callers parse them as needed; the sample values of agent_assign and charge_assign are
     * comma-separated lists kept as one unsplit string.
     */
    public static class CheapestGrabInfoBean {

        /**
         * id : 1
         * img : Public/upload/wx/dzz.png
         * svga : Public/upload/wx/dzz.svga
         * getcoin : 200
         * weight : 5
         * comment : 多人操做
         * agent_assign : 2,2,0.5,1,1,1,1,1
         * charge_assign : 20,0.2,3,3,3
         * price : 10
         * grab_name : 大炸弹
         * cid : 1
         * is_luck : 0
         * multi_click : 1
         */

        private String id;
        private String img;
        private String svga;
        private String getcoin;
        private String weight;
        private String comment;
        private String agent_assign;
        private String charge_assign;
        private String price;
        private String grab_name;
        private String cid;
        private String is_luck;
        private String multi_click;

        public String getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getSvga() {
            return svga;
        }

        public String getGetcoin() {
            return getcoin;
        }

        public String getWeight() {
            return weight;
        }

        public String getComment() {
            return comment;
        }

        public String getAgent_assign() {
            return agent_assign;
        }

        public String getCharge_assign() {
            return charge_assign;
        }

        public String getPrice() {
            return price;
        }

        public String getGrab_name() {
            return grab_name;
        }

        public String getCid() {
            return cid;
        }

        public String getIs_luck() {
            return is_luck;
        }

        public String getMulti_click() {
            return multi_click;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setSvga(String svga) {
            this.svga = svga;
        }

        public void setGetcoin(String getcoin) {
            this.getcoin = getcoin;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setAgent_assign(String agent_assign) {
            this.agent_assign = agent_assign;
        }

        public void setCharge_assign(String charge_assign) {
            this.charge_assign = charge_assign;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setGrab_name(String grab_name) {
            this.grab_name = grab_name;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public void setIs_luck(String is_luck) {
            this.is_luck = is_luck;
        }

        public void setMulti_click(String multi_click) {
            this.multi_click = multi_click;
        }
    }





    public long getGiftValue() {
        return giftValue;
    }

    public void setGiftValue(long giftValue) {
        this.giftValue = giftValue;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    /**
     * This accessor pair reads and writes the vip_level field under a camel-case name.
     */
    public String getVipLevel() {
        return vip_level;
    }

    public void setVipLevel(String vipLevel) {
        this.vip_level = vipLevel;
    }

    public boolean isMy_agent() {
        return my_agent;
    }

    public void setMy_agent(boolean my_agent) {
        this.my_agent = my_agent;
    }

    public String getAccumulate_points() {
        return accumulate_points;
    }

    public void setAccumulate_points(String accumulate_points) {
        this.accumulate_points = accumulate_points;
    }

    public boolean isNoWords() {
        return isNoWords;
    }

    public void setNoWords(boolean noWords) {
        isNoWords = noWords;
    }

    public boolean isNewAgent() {
        return isNewAgent;
    }

    public void setNewAgent(boolean newAgent) {
        isNewAgent = newAgent;
    }

    /**
     * The getter shares the field's name and lacks the usual is or get prefix.
     */
    public boolean is_viceAgent() {
        return is_viceAgent;
    }

    public void setIs_viceAgent(boolean is_viceAgent) {
        this.is_viceAgent = is_viceAgent;
    }

    public boolean isLiveManage() {
        return isLiveManage;
    }

    public void setLiveManage(boolean liveManage) {
        isLiveManage = liveManage;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getStar() {
        return star;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevel() {
        return level;
    }

    public String getNewStar() {
        return newStar;
    }

    public void setNewStar(String newStar) {
        this.newStar = newStar;
    }

    public String getDaily_points() {
        return daily_points;
    }

    public void setDaily_points(String daily_points) {
        this.daily_points = daily_points;
    }

    public String getIs_live() {
        return is_live;
    }

    public void setIs_live(String is_live) {
        this.is_live = is_live;
    }

    public boolean isPotential() {
        return isPotential;
    }

    public void setPotential(boolean potential) {
        isPotential = potential;
    }

    public RewardInfoModel getStarReward() {
        return starReward;
    }

    public void setStarReward(RewardInfoModel starReward) {
        this.starReward = starReward;
    }

    public void setIs_blacked(boolean is_blacked) {
        this.is_blacked = is_blacked;
    }

    /**
     * The doubled prefix comes from wrapping a field that already starts with is_; this flag is
     * not parcelled, so it reads false on a parcelled copy.
     */
    public boolean isIs_blacked() {
        return is_blacked;
    }

    public boolean isIsmanager() {
        return ismanager;
    }

    public void setIsmanager(boolean ismanager) {
        this.ismanager = ismanager;
    }


    public int getRedPackageNum() {
        return redPackageNum;
    }

    public void setRedPackageNum(int redPackageNum) {
        this.redPackageNum = redPackageNum;
    }

    public boolean isOnPKing() {
        return isOnPKing;
    }

    public void setOnPKing(boolean onPKing) {
        isOnPKing = onPKing;
    }

    public boolean isRoom_show_newshell() {
        return room_show_newshell;
    }

    public void setRoom_show_newshell(boolean room_show_newshell) {
        this.room_show_newshell = room_show_newshell;
    }

    public void setHas_send_gift(boolean has_send_gift) {
        this.has_send_gift = has_send_gift;
    }

    public boolean isHas_send_gift() {
        return has_send_gift;
    }

    /**
     * Only six fields appear in the output, so flags such as isNoWords or isOnPKing never show up
     * in logs that print this object.
     */
    @Override
    public String toString() {
        return "EntenModel{" +
                "giftValue=" + giftValue +
                ", followed=" + followed +
                ", vipLevel='" + vip_level + '\'' +
                ", ismanager=" + ismanager +
                ", my_agent=" + my_agent +
                ", accumulate_points='" + accumulate_points + '\'' +
                '}';
    }

    /**
     * Declared after the other members, yet written last in writeToParcel; its declaration
     * position has no effect on the parcel order.
     */
    private int pk_ptime; //进入房间时pk田开始到目前进行了多少秒数


    public int getPk_ptime() {
        return pk_ptime;
    }

    public void setPk_ptime(int pk_ptime) {
        this.pk_ptime = pk_ptime;
    }

    /**
     * Reads 18 values in the same order writeToParcel writes them; the eight fields not read keep
     * their Java defaults, so for example is_talent is 0, talent_icon is null and has_send_gift is
     * false.
     */
    protected EntenModel(Parcel in) {
        giftValue = in.readLong();
        // A boolean comes back as true for any non-zero byte; writeToParcel stores 1 for true and
        // 0 for false, so followed true is written as 1 and read back as true.
        followed = in.readByte() != 0;
        vip_level = in.readString();
        ismanager = in.readByte() != 0;
        my_agent = in.readByte() != 0;
        // The field initializer runs first and is then overwritten by whatever string was written,
        // so the initializer does not survive parcelling.
        accumulate_points = in.readString();
        isNoWords = in.readByte() != 0;
        isNewAgent = in.readByte() != 0;
        is_viceAgent = in.readByte() != 0;
        isLiveManage = in.readByte() != 0;
        star = in.readString();
        level = in.readString();
        daily_points = in.readString();
        is_live = in.readString();
        isPotential = in.readByte() != 0;
        // An int sits between two byte reads; any change in the type or position of this read
        // shifts every later value.
        redPackageNum = in.readInt();
        isOnPKing = in.readByte() != 0;
        pk_ptime = in.readInt();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances and to allocate
     * arrays of them.
     */
    public static final Creator<EntenModel> CREATOR = new Creator<EntenModel>() {
        @Override
        public EntenModel createFromParcel(Parcel in) {
            return new EntenModel(in);
        }

        @Override
        public EntenModel[] newArray(int size) {
            return new EntenModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero flags no file descriptors or other special objects in the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(giftValue);
        // Each boolean is written as one byte, 1 for true and 0 for false, to match the != 0 test
        // on the read side.
        dest.writeByte((byte) (followed ? 1 : 0));
        dest.writeString(vip_level);
        dest.writeByte((byte) (ismanager ? 1 : 0));
        dest.writeByte((byte) (my_agent ? 1 : 0));
        dest.writeString(accumulate_points);
        dest.writeByte((byte) (isNoWords ? 1 : 0));
        dest.writeByte((byte) (isNewAgent ? 1 : 0));
        dest.writeByte((byte) (is_viceAgent ? 1 : 0));
        dest.writeByte((byte) (isLiveManage ? 1 : 0));
        dest.writeString(star);
        dest.writeString(level);
        dest.writeString(daily_points);
        dest.writeString(is_live);
        dest.writeByte((byte) (isPotential ? 1 : 0));
        dest.writeInt(redPackageNum);
        dest.writeByte((byte) (isOnPKing ? 1 : 0));
        // The last value written must also be the last one read; a new field has to be added at
        // the same position in both this method and the Parcel constructor.
        dest.writeInt(pk_ptime);
    }
}
