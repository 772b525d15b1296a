/*
 * Maps each share destination to the Umeng SHARE_MEDIA value that UShare hands to ShareAction.
 */
package com.quararen.share;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** Where a share goes. */
public enum Platform {
    WEIXIN(SHARE_MEDIA.WEIXIN), WEIXIN_CIRCLE(SHARE_MEDIA.WEIXIN_CIRCLE);

    final SHARE_MEDIA media;

    Platform(SHARE_MEDIA media) {
        this.media = media;
    }
}
