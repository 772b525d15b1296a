package com.galmeto.base.bean;

/** The answer to a like: the moment's like count after it. */
public class MomontLike {
    private int like_num;

    public int getLike_num() {
        return like_num;
    }
}
