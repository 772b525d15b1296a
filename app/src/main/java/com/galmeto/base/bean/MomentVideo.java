/*
 * Models a short video post with its author details and social counters. Through Parcelable it can
 * be passed between components, and through PlayAble it exposes playable and cover addresses by
 * parsing its path and cover_path strings into Uri objects. writeToParcel and the Parcel
 * constructor share one fixed field order. The only constructor reads from a Parcel.
 */
package com.galmeto.base.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class MomentVideo implements Parcelable,PlayAble {
    private String id;
    private String uid;
    /**
     * Source string for getPlayUrl; cover_path below plays the same role for getVideoCover.
     */
    private String path;
    private String cover_path;
    private String app;

    /**
     * The three booleans in this class are parcelled as a byte, 1 or 0.
     */
    private boolean is_star;
    private int share_num;
    private int like_num;
    private int gift_num;
    private boolean is_follow;
    private String avatar;
    private int authid;
    private boolean on_live;

    private String address;
    private String nickname;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCover_path() {
        return cover_path;
    }

    public void setCover_path(String cover_path) {
        this.cover_path = cover_path;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public boolean isIs_star() {
        return is_star;
    }

    public void setIs_star(boolean is_star) {
        this.is_star = is_star;
    }

    public int getShare_num() {
        return share_num;
    }

    public void setShare_num(int share_num) {
        this.share_num = share_num;
    }

    public int getLike_num() {
        return like_num;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public int getGift_num() {
        return gift_num;
    }

    public void setGift_num(int gift_num) {
        this.gift_num = gift_num;
    }

    public boolean isIs_follow() {
        return is_follow;
    }

    public void setIs_follow(boolean is_follow) {
        this.is_follow = is_follow;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getAuthid() {
        return authid;
    }

    public void setAuthid(int authid) {
        this.authid = authid;
    }

    public boolean isOn_live() {
        return on_live;
    }

    public void setOn_live(boolean on_live) {
        this.on_live = on_live;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all 15 fields in declaration order. The Parcel constructor reads them in the same
     * order, so the two must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.uid);
        dest.writeString(this.path);
        dest.writeString(this.cover_path);
        dest.writeString(this.app);
        dest.writeByte(this.is_star ? (byte) 1 : (byte) 0);
        dest.writeInt(this.share_num);
        dest.writeInt(this.like_num);
        dest.writeInt(this.gift_num);
        dest.writeByte(this.is_follow ? (byte) 1 : (byte) 0);
        dest.writeString(this.avatar);
        dest.writeInt(this.authid);
        dest.writeByte(this.on_live ? (byte) 1 : (byte) 0);
        dest.writeString(this.address);
        dest.writeString(this.nickname);
    }

    /**
     * The only constructor, so in this class an instance comes only from a Parcel, with each read
     * matching the next value written by writeToParcel.
     */
    protected MomentVideo(Parcel in) {
        this.id = in.readString();
        this.uid = in.readString();
        this.path = in.readString();
        this.cover_path = in.readString();
        this.app = in.readString();
        this.is_star = in.readByte() != 0;
        this.share_num = in.readInt();
        this.like_num = in.readInt();
        this.gift_num = in.readInt();
        this.is_follow = in.readByte() != 0;
        this.avatar = in.readString();
        this.authid = in.readInt();
        this.on_live = in.readByte() != 0;
        this.address = in.readString();
        this.nickname = in.readString();
    }

    /**
     * Lets the Parcelable framework rebuild instances and allocate arrays of them.
     */
    public static final Creator<MomentVideo> CREATOR = new Creator<MomentVideo>() {
        @Override
        public MomentVideo createFromParcel(Parcel source) {
            return new MomentVideo(source);
        }

        @Override
        public MomentVideo[] newArray(int size) {
            return new MomentVideo[size];
        }
    };

    /**
     * Builds a new Uri on every call; path must be non-null, because Uri.parse throws
     * NullPointerException on null.
     */
    @Override
    public Uri getPlayUrl() {
        return Uri.parse(path);
    }

    /**
     * Same as getPlayUrl but from cover_path, which must also be non-null when this is called.
     */
    @Override
    public Uri getVideoCover() {
        return Uri.parse(cover_path);
    }
}
