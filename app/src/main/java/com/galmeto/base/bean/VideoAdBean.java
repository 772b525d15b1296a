/*
 * Plain holder for a video ad's uid, type, rmposi, security_key and environment strings, with
 * direct getters and setters.
 */
package com.galmeto.base.bean;

public class VideoAdBean {
    String uid = "";
    String type = "";
    /**
     * The only field without a default; it is null until setRmposi is called, while the others
     * start as "".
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

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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
}
