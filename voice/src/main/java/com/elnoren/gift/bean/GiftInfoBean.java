/*
 * Holds the receivers a gift can go to; the nested bean carries one user's fields plus the
 * selected flag the panel toggles.
 */
package com.elnoren.gift.bean;

/**
 * Gift receivers.
 */
public class GiftInfoBean {

    /**
     * A user a gift can go to: id, name, face, seat type, and whether the panel has chosen them.
     */
    public static class ListBean {
        private int user_id;
        private String nickname;
        private String face;
        private int type;
        /**
         * ReceiverAdapter flips this on each tap and through selectAll and deselectAll, then
         * reports the list with it to its listener.
         */
        private boolean selected;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getFace() {
            return face;
        }

        public void setFace(String face) {
            this.face = face;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
