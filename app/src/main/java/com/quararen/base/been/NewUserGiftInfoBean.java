package com.quararen.base.been;

/** The new-user gift on offer. */
public class NewUserGiftInfoBean {
    private String icon;
    private int num;

    public String getIcon() {
        return icon;
    }

    public int getNum() {
        return num;
    }
}
