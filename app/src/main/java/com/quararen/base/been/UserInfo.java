package com.quararen.base.been;

/** The signed-in user's account: is_first 1 for a user who never recharged; frozen diamonds. */
public class UserInfo {
    public String uid;
    public int is_first;
    public boolean is_frozen_diamonds;

    public int is_first() {
        return is_first;
    }

    public boolean is_frozen_diamonds() {
        return is_frozen_diamonds;
    }
}
