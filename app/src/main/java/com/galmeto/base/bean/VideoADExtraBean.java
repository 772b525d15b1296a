/*
 * Plain holder for video-ad values: the same five strings as VideoAdBean plus the three ids
 * hanada_id, shop_id and plant_log_id. All are read and written through getters and setters with
 * no checks.
 */
package com.galmeto.base.bean;

public class VideoADExtraBean {
    /**
     * Fields are package-private, so classes in this package can also read them directly and
     * bypass the accessors.
     */
    String uid = "";
    String type = "";
    /**
     * These three ids default to "0" rather than "", so an unset id reads as the text "0".
     */
    String hanada_id = "0";
    String shop_id = "0";
    String plant_log_id = "0";
    /**
     * rmposi has no initializer, so it stays null until set, unlike the other fields.
     */
    String rmposi;
    String security_key = "";
    String environment = "";

    public String getEnvironment() {
        return environment;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public String getRmposi() {
        return rmposi;
    }

    public void setRmposi(String rmposi) {
        this.rmposi = rmposi;
    }

    public String getShop_id() {
        return shop_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getHanada_id() {
        return hanada_id;
    }

    public void setHanada_id(String hanada_id) {
        this.hanada_id = hanada_id;
    }

    public String getPlant_log_id() {
        return plant_log_id;
    }

    public void setPlant_log_id(String plant_log_id) {
        this.plant_log_id = plant_log_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSecurity_key() {
        return security_key;
    }

    public void setSecurity_key(String security_key) {
        this.security_key = security_key;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }
}
