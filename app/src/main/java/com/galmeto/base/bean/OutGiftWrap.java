package com.galmeto.base.bean;

/** A gift sent outside a room: the gift, its price, with its SVGA animation. */
public class OutGiftWrap {
    private Gift bean;

    public OutGiftWrap(Gift bean) {
        this.bean = bean;
    }

    public Gift getBean() {
        return bean;
    }

    public static class Gift {
        private String id;
        private String name;
        private int price;
        private String svga;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getPrice() {
            return price;
        }

        public String getSvga() {
            return svga;
        }
    }
}
