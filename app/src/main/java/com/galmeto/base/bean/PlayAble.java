package com.galmeto.base.bean;

import android.net.Uri;

/** Something the video list can play: its video and cover addresses. */
public interface PlayAble {
    Uri getPlayUrl();

    Uri getVideoCover();
}
