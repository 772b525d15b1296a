/*
 * Declares the Retrofit form posts behind AppNetService, each parsing its reply into a
 * BaseResponse of the list type shown.
 */
package com.elnoren.voice.net;

import com.elnoren.chatting.bean.ChatListBean;
import com.elnoren.common.bean.BannerBean;
import com.elnoren.common.net.BaseResponse;
import com.elnoren.voice.bean.RadioRoomBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The server paths of the voice version's room lists (relative to the API base).
 */
public interface IService {
    /**
     * The hot and new room lists share ChatListBean items; only their paths and the hot list's
     * page field differ.
     */
    @FormUrlEncoded
    @POST("chat/hotList")
    Call<BaseResponse<ArrayList<ChatListBean>>> getHotChats(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("chat/newList")
    Call<BaseResponse<ArrayList<ChatListBean>>> getNewRoomList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("radio/roomList")
    Call<BaseResponse<ArrayList<RadioRoomBean>>> getRadioRoomList(@FieldMap Map<String, String> map);

    /**
     * Banners come back as a List and the room lists as an ArrayList, matching the type each
     * caller's callback expects.
     */
    @FormUrlEncoded
    @POST("config/banner")
    Call<BaseResponse<List<BannerBean>>> getBanner(@FieldMap Map<String, String> map);
}
