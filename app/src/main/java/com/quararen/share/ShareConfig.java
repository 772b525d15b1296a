package com.quararen.share;

/**
 * The share platforms' keys: the Umeng app key and one id/key pair each for QQ, WeChat and Weibo.
 */
public class ShareConfig {
    public final String umengKey;
    public String qqId;
    public String qqKey;
    public String weChatId;
    public String weChatSecret;
    public String weiboKey;
    public String weiboSecret;

    public ShareConfig(String umengKey) {
        this.umengKey = umengKey;
    }

    public ShareConfig setQQ(String id, String key) {
        qqId = id;
        qqKey = key;
        return this;
    }

    public ShareConfig setWeChat(String id, String secret) {
        weChatId = id;
        weChatSecret = secret;
        return this;
    }

    public ShareConfig setWeibo(String key, String secret) {
        weiboKey = key;
        weiboSecret = secret;
        return this;
    }
}
