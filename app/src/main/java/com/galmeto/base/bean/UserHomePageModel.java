/*
 * A read-only holder of a user's home page: every field has a getter and nothing in the class sets
 * them. photo_num and video_num are fields of their own, not computed from the photo and video
 * lists.
 */
package com.galmeto.base.bean;

import java.util.List;

/** A user's home page: who it is, the album's photos and videos, and the moments. */
public class UserHomePageModel {
    private String uid;
    private String nickname;
    private int photo_num;
    private int video_num;
    private List<PhotoOrVideoBeen> photo;
    private List<PhotoOrVideoBeen> video;
    private Moment moment;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public int getPhoto_num() {
        return photo_num;
    }

    public int getVideo_num() {
        return video_num;
    }

    public List<PhotoOrVideoBeen> getPhoto() {
        return photo;
    }

    public List<PhotoOrVideoBeen> getVideo() {
        return video;
    }

    public Moment getMoment() {
        return moment;
    }

    /**
     * Groups the moments' total count, a separate field, with the list of moments.
     */
    public static class Moment {
        private int count;
        private List<MomentModel> list;

        public int getCount() {
            return count;
        }

        public List<MomentModel> getList() {
            return list;
        }
    }
}
