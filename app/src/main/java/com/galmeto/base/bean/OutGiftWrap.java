package com.galmeto.base.bean;

/** A gift sent outside a room: the gift, with its SVGA animation. */
public class OutGiftWrap {
    private Gift bean;

    public OutGiftWrap(Gift bean) {
        this.bean = bean;
    }

    public Gift getBean() {
        return bean;
    }

    public static class Gift {
        private String svga;

        public String getSvga() {
            return svga;
        }
    }
}
