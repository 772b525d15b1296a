package com.elnoren.gift.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's gift lists by kind: common, luck and chest gifts.
 */
public class GiftBean {
    private List<DataBean> common;
    private List<DataBean> luck;
    private List<DataBean> chest;

    public List<DataBean> getCommon() {
        return common == null ? new ArrayList<>() : common;
    }

    public List<DataBean> getLuck() {
        return luck == null ? new ArrayList<>() : luck;
    }

    public List<DataBean> getChest() {
        return chest == null ? new ArrayList<>() : chest;
    }

    /**
     * A gift: id, name, picture, price in diamonds and, in the pack, how many the user holds.
     */
    public static class DataBean {
        private int id;
        private String name;
        private String icon;
        private int price;
        private int number;

        public int getId() {
            return id;
        }

        public String getName() {
            return name == null ? "" : name;
        }

        public String getIcon() {
            return icon;
        }

        public int getPrice() {
            return price;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }
    }
}
