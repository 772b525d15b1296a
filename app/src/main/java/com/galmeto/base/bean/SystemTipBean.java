/*
 * Plain holder for a system tip, with its title, content, a nickname and an int enter_uid, filled
 * and read through unchecked getters and setters.
 */
package com.galmeto.base.bean;

public class SystemTipBean {

    private String content;
    private String nickname;
    /**
     * An int, unlike the String uids in the other beans, so it reads 0 until set.
     */
    private int enter_uid;
    private String title;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getEnter_uid() {
        return enter_uid;
    }

    public void setEnter_uid(int enter_uid) {
        this.enter_uid = enter_uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
