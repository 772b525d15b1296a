/*
 * Holds two configuration values behind plain getters and setters: a daily-draw flag that starts
 * false and a room id string that starts null.
 */
package com.galmeto.base.bean;

public class ConfigBean {
  private boolean isShowDailyDraw;
  private String fakeRoomId;


  public String getFakeRoomId() {
    return fakeRoomId;
  }

  public boolean isIsShowDailyDraw() {
    return isShowDailyDraw;
  }

  public void setFakeRoomId(String fakeRoomId) {
    this.fakeRoomId = fakeRoomId;
  }

  public void setIsShowDailyDraw(boolean isShowDailyDraw) {
    this.isShowDailyDraw = isShowDailyDraw;
  }
}
