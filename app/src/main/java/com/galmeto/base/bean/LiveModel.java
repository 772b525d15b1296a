/*
 * Holds one live-room entry (title, cover, stream URLs, counters, flags, and nested host and
 * location beans) and carries it between Android components as a Parcelable. writeToParcel writes
 * every instance field in a fixed order, and the Parcel constructor reads them back in exactly
 * that order. The nested HostBean and LbsBean are written through their own writeToParcel and
 * rebuilt through their CREATOR objects. getUid merges two identity sources, the nested host bean
 * and the public userId field. Every getter and setter reads or writes its field directly, with no
 * validation.
 */
package com.galmeto.base.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

public class LiveModel implements Parcelable{

    /**
     * Travels through the parcel as a single byte, 1 for true and 0 for false, and is the first
     * value written and read.
     */
    private boolean isShow;	// 是否显示在Feed = true, 隐藏Feed = false


    public static final int SUPER_LIVER=2;//超级颜值主播
    public static final int ANGEL_LIVER=3;//天使主播
    public static final int CHARM_LIVER=4;//魅力主播

    /**
     * String fields that default to "" return empty text, not null, on an instance made with the
     * no-arg constructor, until a setter stores something else.
     */
    private String createTime = "";		// 创建时间
    private String title = "";          // 直播间标题
    private String cover = "";          // 封面图地址

    /**
     * Both nested beans stay null until set or unparceled; getUid checks host for null before
     * using it.
     */
    private LbsBean lbs;                // 位置信息

    private HostBean host;              // 主播信息

    private int admireCount;			// net pull, 点赞次数
    private String chatRoomId = "";		// net pull, 聊天室ID
    private String avRoomId = "";		// net pull, 音视频房间ID
    private int timeSpan;				// net pull，直播时长

    private String watchCount = "";			// net pull，观播人数
    private String xanchor = "";			// net pull，直播房 WatchCurrentData 显示 主播等级 x
    private int level;					// net pull, history.current_data.anchor_level
    private String vip_level = "";		// net pull, history.current_data.vip_level

    /**
     * Parcelled with writeStringList and rebuilt with createStringArrayList, so whatever List type
     * was set comes back as an ArrayList after a round trip.
     */
    private List<String> steamurl;      //rtc流播放地址

    private List<String> smallSteamurl;      //rtc小窗口流播放地址

    private boolean isPlaceholder;      //是否为占位图（用于gridview使用)

    /**
     * setStarLevel stores any int; the 1-5 range is not enforced in this class.
     */
    private int starLevel;              //当前主播星级（1-5)

    private String sign;                //主播签名

    private boolean istj;               //是否为官方推荐


    private String npi = "";            // 年费
    private String distance = "";       // 距离
    private String guardtag = "";       // 守护tag

    /**
     * Kept as an int with 0 or 1 rather than a boolean, so it is parcelled with writeInt; is_on_pk
     * and order_num go the same way.
     */
    private int is_push;                //是否推送，0表示否，1表示推送
    private int is_on_pk;//是否在pk
    private int order_num;//主播排名



    private String online_live = "";//现象主播权限


    private String accompanyDay;//陪伴天数

    private int is_activity=0;//是否是黑色热点

    /**
     * Defaults to 0 both here and through the no-arg constructor; any other int is stored
     * unchanged by setRoom_type.
     */
    private int room_type=0;//0：普通房 1：黄金房 2：宝石房 3：钻石房 4: 会员房（巴戟）


    private String popupurl;//弹窗地址

    /**
     * Both flags are parcelled as bytes, between guardtag and steamurl in the write order.
     */
    private boolean secret;
    private boolean voice;
    /**
     * No default, so it is null until set; it is the last value written to and read from the
     * parcel.
     */
    private String caomei_video_switch;


    public String getCaomei_video_switch() {
        return caomei_video_switch;
    }

    public void setCaomei_video_switch(String caomei_video_switch) {
        this.caomei_video_switch = caomei_video_switch;
    }

    public int getRoom_type() {
        return room_type;
    }

    public void setRoom_type(int room_type) {
        this.room_type = room_type;
    }

    public String getPopupurl() {
        return popupurl;
    }

    public void setPopupurl(String popupurl) {
        this.popupurl = popupurl;
    }

    public int getIs_activity() {
        return is_activity;
    }

    public void setIs_activity(int is_activity) {
        this.is_activity = is_activity;
    }

    public int getOrder_num() {
        return order_num;
    }

    public void setOrder_num(int order_num) {
        this.order_num = order_num;
    }

    public String getOnline_live() {
        return online_live;
    }

    public void setOnline_live(String online_live) {
        this.online_live = online_live;
    }

    public String getAccompanyDay() {
        return accompanyDay;
    }

    public void setAccompanyDay(String accompanyDay) {
        this.accompanyDay = accompanyDay;
    }

    public int getIs_on_pk() {
        return is_on_pk;
    }

    public void setIs_on_pk(int is_on_pk) {
        this.is_on_pk = is_on_pk;
    }

    public int getIs_push() {
        return is_push;
    }

    public void setIs_push(int is_push) {
        this.is_push = is_push;
    }

    /**
     * Public fields with no accessors; userId is the fallback identity in getUid, and all three
     * are parcelled right after isShow.
     */
    public String userId;
    public String name;
    public String group_id;


    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(int starLevel) {
        this.starLevel = starLevel;
    }

    public boolean isPlaceholder() {
        return isPlaceholder;
    }

    public void setPlaceholder(boolean placeholder) {
        isPlaceholder = placeholder;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public List<String> getSteamurl() {
        return steamurl;
    }

    public void setSteamurl(List<String> steamurl) {
        this.steamurl = steamurl;
    }

    public List<String> getSmallSteamurl() {
        return smallSteamurl;
    }

    public void setSmallSteamurl(List<String> smallSteamurl) {
        this.smallSteamurl = smallSteamurl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public LbsBean getLbs() {
        return lbs;
    }

    public void setLbs(LbsBean lbs) {
        this.lbs = lbs;
    }

    public HostBean getHost() {
        return host;
    }

    public void setHost(HostBean host) {
        this.host = host;
    }

    public int getAdmireCount() {
        return admireCount;
    }

    public void setAdmireCount(int admireCount) {
        this.admireCount = admireCount;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public String getAvRoomId() {
        return avRoomId;
    }

    public void setAvRoomId(String avRoomId) {
        this.avRoomId = avRoomId;
    }

    public int getTimeSpan() {
        return timeSpan;
    }

    public void setTimeSpan(int timeSpan) {
        this.timeSpan = timeSpan;
    }

    public String getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(String watchCount) {
        this.watchCount = watchCount;
    }

    public String getXanchor() {
        return xanchor;
    }

    public void setXanchor(String xanchor) {
        this.xanchor = xanchor;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getVip_level() {
        return vip_level;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    /**
     * Prints fields only up to steamurl; smallSteamurl, the flags after it and the public userId,
     * name and group_id are not included.
     */
    @Override
    public String toString() {
        return "LiveModel{" +
                "isShow=" + isShow +
                ", createTime='" + createTime + '\'' +
                ", title='" + title + '\'' +
                ", cover='" + cover + '\'' +
                ", lbs=" + lbs +
                ", host=" + host +
                ", admireCount=" + admireCount +
                ", chatRoomId='" + chatRoomId + '\'' +
                ", avRoomId='" + avRoomId + '\'' +
                ", timeSpan=" + timeSpan +
                ", watchCount=" + watchCount +
                ", xanchor='" + xanchor + '\'' +
                ", level=" + level +
                ", vip_level='" + vip_level + '\'' +
                ", steamurl=" + steamurl +
                '}';
    }

    /**
     * Nested host identity that parcels its three strings in the order uid, avatar, username, and
     * reads them back in that same order; LiveModel.getUid reads uid directly from this private
     * field.
     */
    public static class HostBean implements Parcelable {
        private String uid;
        private String avatar;//头像
        private String username;

        public String getAvatar() {
            return avatar;
        }
        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
        public void setUid(String uid) {
            this.uid = uid;
        }
        public void setUsername(String username) {
            this.username = username;
        }

        @Override
        public String toString() {
            return "HostBean{" +
                    "uid='" + uid + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", username='" + username + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order here is the format the Parcel constructor below expects; changing one
         * without the other misaligns every later string.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.uid);
            dest.writeString(this.avatar);
            dest.writeString(this.username);
        }

        public HostBean() {
        }

        protected HostBean(Parcel in) {
            this.uid = in.readString();
            this.avatar = in.readString();
            this.username = in.readString();
        }

        /**
         * readParcelable in the LiveModel Parcel constructor needs this static CREATOR to rebuild
         * a HostBean.
         */
        public static final Creator<HostBean> CREATOR = new Creator<HostBean>() {
            @Override
            public HostBean createFromParcel(Parcel source) {
                return new HostBean(source);
            }

            @Override
            public HostBean[] newArray(int size) {
                return new HostBean[size];
            }
        };
    }

    /**
     * Nested location data in which coordinates are kept as strings, not numbers; parcelled as
     * longitude, latitude, address.
     */
    public static class LbsBean implements Parcelable {

        private String longitude;       // 经度
        private String latitude;        // 纬度
        private String address;         // 主播的位置信息

        /**
         * The only constructor, so within this class an LbsBean comes into existence only through
         * CREATOR reading a Parcel.
         */
        protected LbsBean(Parcel in) {
            this.longitude = in.readString();
            this.latitude = in.readString();
            this.address = in.readString();
        }

        public static final Creator<LbsBean> CREATOR = new Creator<LbsBean>() {
            @Override
            public LbsBean createFromParcel(Parcel in) {
                return new LbsBean(in);
            }

            @Override
            public LbsBean[] newArray(int size) {
                return new LbsBean[size];
            }
        };

        public String getAddress() {
            return address;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        @Override
        public String toString() {
            return "LbsBean{" +
                    "longitude='" + longitude + '\'' +
                    ", latitude='" + latitude + '\'' +
                    ", address='" + address + '\'' +
                    '}';
        }

        /**
         * Must stay in the same order as the Parcel constructor above: longitude, then latitude,
         * then address.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.longitude);
            dest.writeString(this.latitude);
            dest.writeString(this.address);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    public String getNpi() {
        return npi;
    }

    public void setNpi(String npi) {
        this.npi = npi;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * A non-null host always wins: a host with uid "123" returns "123" even when userId is "9",
     * and a host with a null uid returns null without falling back. With no host, a userId of "9"
     * returns "9", and a null or "" userId returns "" because TextUtils.isEmpty covers both.
     */
    public String getUid() {
        if (getHost() != null)
            return getHost().uid;
        else if (!TextUtils.isEmpty(userId)){
            return userId;
        }
        return "";
    }

    public boolean isIstj() {
        return istj;
    }

    public void setIstj(boolean istj) {
        this.istj = istj;
    }

    public String getGuardtag() {
        return guardtag;
    }

    public void setGuardtag(String guardtag) {
        this.guardtag = guardtag;
    }

    public boolean isSecret() {
        return secret;
    }

    public void setSecret(boolean secret) {
        this.secret = secret;
    }

    public boolean isVoice() {
        return voice;
    }

    public void setVoice(boolean voice) {
        this.voice = voice;
    }

    /**
     * 0 tells the Parcelable framework that the contents hold no special objects such as file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This sequence is the parcel format. A new field must be added at the same position here and
     * in the Parcel constructor, because values are read back purely by position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.isShow ? (byte) 1 : (byte) 0);
        dest.writeString(this.userId);
        dest.writeString(this.name);
        dest.writeString(this.group_id);
        dest.writeString(this.createTime);
        dest.writeString(this.title);
        dest.writeString(this.cover);
        // writeParcelable records the concrete class and then calls the bean's own writeToParcel;
        // a null bean is written as a null marker, and readParcelable returns null for it.
        dest.writeParcelable(this.lbs, flags);
        dest.writeParcelable(this.host, flags);
        dest.writeInt(this.admireCount);
        dest.writeString(this.chatRoomId);
        dest.writeString(this.avRoomId);
        dest.writeInt(this.timeSpan);
        dest.writeString(this.watchCount);
        dest.writeString(this.xanchor);
        dest.writeInt(this.level);
        dest.writeString(this.vip_level);
        dest.writeString(this.npi);
        dest.writeString(this.distance);
        dest.writeString(this.guardtag);
        dest.writeByte(this.secret ? (byte) 1 : (byte) 0);
        dest.writeByte(this.voice ? (byte) 1 : (byte) 0);
        dest.writeStringList(this.steamurl);
        dest.writeStringList(this.smallSteamurl);
        dest.writeByte(this.isPlaceholder ? (byte) 1 : (byte) 0);
        dest.writeInt(this.starLevel);
        dest.writeString(this.sign);
        dest.writeByte(this.istj ? (byte) 1 : (byte) 0);
        dest.writeInt(this.is_push);
        dest.writeInt(this.is_on_pk);
        dest.writeInt(this.order_num);
        dest.writeString(this.online_live);
        dest.writeString(this.accompanyDay);
        dest.writeInt(this.is_activity);
        dest.writeInt(this.room_type);
        dest.writeString(this.popupurl);
        dest.writeString(this.caomei_video_switch);
    }

    /**
     * Leaves the field defaults in place: "" for the initialised strings, 0 for ints, false for
     * flags, and null for lists, beans and the remaining strings.
     */
    public LiveModel() {
    }

    /**
     * Mirrors writeToParcel step for step; each read consumes the next value, so one skipped or
     * reordered line shifts every later field.
     */
    protected LiveModel(Parcel in) {
        this.isShow = in.readByte() != 0;
        this.userId = in.readString();
        this.name = in.readString();
        this.group_id = in.readString();
        this.createTime = in.readString();
        this.title = in.readString();
        this.cover = in.readString();
        // The bean's class loader is passed so readParcelable can find its CREATOR from the class
        // name stored by writeParcelable.
        this.lbs = in.readParcelable(LbsBean.class.getClassLoader());
        this.host = in.readParcelable(HostBean.class.getClassLoader());
        this.admireCount = in.readInt();
        this.chatRoomId = in.readString();
        this.avRoomId = in.readString();
        this.timeSpan = in.readInt();
        this.watchCount = in.readString();
        this.xanchor = in.readString();
        this.level = in.readInt();
        this.vip_level = in.readString();
        this.npi = in.readString();
        this.distance = in.readString();
        this.guardtag = in.readString();
        this.secret = in.readByte() != 0;
        this.voice = in.readByte() != 0;
        this.steamurl = in.createStringArrayList();
        this.smallSteamurl = in.createStringArrayList();
        this.isPlaceholder = in.readByte() != 0;
        this.starLevel = in.readInt();
        this.sign = in.readString();
        this.istj = in.readByte() != 0;
        this.is_push = in.readInt();
        this.is_on_pk = in.readInt();
        this.order_num = in.readInt();
        this.online_live = in.readString();
        this.accompanyDay = in.readString();
        this.is_activity = in.readInt();
        this.room_type = in.readInt();
        this.popupurl = in.readString();
        this.caomei_video_switch = in.readString();
    }

    /**
     * Used by the Parcelable framework to rebuild single LiveModel instances and to allocate
     * arrays of them.
     */
    public static final Creator<LiveModel> CREATOR = new Creator<LiveModel>() {
        @Override
        public LiveModel createFromParcel(Parcel source) {
            return new LiveModel(source);
        }

        @Override
        public LiveModel[] newArray(int size) {
            return new LiveModel[size];
        }
    };
}
