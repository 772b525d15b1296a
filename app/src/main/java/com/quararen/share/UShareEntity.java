/*
 * Holds a share's platform, fixed at construction, and its text fields, set one by one; UShare
 * reads the package-private fields directly.
 */
package com.quararen.share;

/** What to share, and where. */
public class UShareEntity {
    /**
     * Final, so sharing elsewhere needs a new entity.
     */
    final Platform platform;
    String title;
    String description;
    String imageUrl;
    String targetUrl;

    public UShareEntity(Platform platform) {
        this.platform = platform;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
