/*
 * Serializable bundle of values for a web screen: the url and title, a cover, amount strings
 * (diamond, money, months), two ids, an int type and flags. It also carries a RechargeType. Most
 * fields are public and also have accessors, while isRecharge and rechargeType have no accessors
 * and are used directly.
 */
package com.galmeto.base.bean;

import com.galmeto.base.service.recharge.RechargeType;

import java.io.Serializable;

public class WebTransportModel  implements Serializable{

    public String url;

    public String title;
    /**
     * Package-private, unlike its neighbours, so outside this package it is reachable only through
     * getCover and setCover.
     */
    String cover;
    public String diamond;
    /**
     * The only String with a default, so it reads "" rather than null until set.
     */
    public String auid="";

    public String uid;

    public String money;

    public String months;
   /**
    * Any int is accepted; no value has a meaning assigned in this class.
    */
   public int type;
    public boolean isTrans = false;

    /**
     * 是否是充值
     */
    public boolean isRecharge = false;
    /**
     * Starts at RechargeType.Unkwon; Java enums are always serializable, so this field does not
     * block serialization of the model.
     */
    public RechargeType rechargeType = RechargeType.Unkwon;

    public String getAuid() {
        return auid;
    }

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDiamond() {
        return diamond;
    }

    public void setDiamond(String diamond) {
        this.diamond = diamond;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isTrans() {
        return isTrans;
    }

    public void setTrans(boolean trans) {
        isTrans = trans;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getMonths() {
        return months;
    }

    public void setMonths(String months) {
        this.months = months;
    }

    /**
     * Omits cover, type, isTrans, isRecharge and rechargeType.
     */
    @Override
    public String toString() {
        return "WebTransportModel{" +
                "url='" + url + '\'' +
                ", title='" + title + '\'' +
                ", diamond='" + diamond + '\'' +
                ", auid='" + auid + '\'' +
                ", uid='" + uid + '\'' +
                ", money='" + money + '\'' +
                ", months='" + months + '\'' +
                '}';
    }
}
