/*
 * Declares the Retrofit calls of the gift panel, one POST per server path, each sending its signed
 * parameters as a form and parsing the reply into a BaseResponse of the bean named in its type.
 * NetService builds the implementation from the shared Retrofit instance and wraps each method
 * here in one of its own.
 */
package com.elnoren.gift.net;

import com.elnoren.common.bean.DiamondsBean;
import com.elnoren.common.net.BaseResponse;
import com.elnoren.gift.bean.ChestGiftBean;
import com.elnoren.gift.bean.GiftBean;
import com.elnoren.gift.bean.GiftLuckBean;
import com.elnoren.gift.bean.MyPackBean;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The server paths of the gift panel (relative to the API base); "radio/" ones are the radio room's.
 */
public interface IService {
    @FormUrlEncoded
    @POST("gift/list")
    Call<BaseResponse<GiftBean>> getGiftList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("gift/pack")
    Call<BaseResponse<MyPackBean>> getAllPack(@FieldMap Map<String, String> map);

    /**
     * The guard list answers with a bare list of gift items rather than a GiftBean wrapper.
     */
    @FormUrlEncoded
    @POST("gift/guardList")
    Call<BaseResponse<List<GiftBean.DataBean>>> getAllGuardGift(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("gift/giveLuck")
    Call<BaseResponse<GiftLuckBean>> giveLuckGift(@FieldMap Map<String, String> map);

    /**
     * Same fields and answer as giveLuckGift, posted to the radio room's path.
     */
    @FormUrlEncoded
    @POST("radio/giveLuck")
    Call<BaseResponse<GiftLuckBean>> giveLuckGiftDT(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("gift/givePack")
    Call<BaseResponse<DiamondsBean>> givePackGift(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("radio/givePack")
    Call<BaseResponse<DiamondsBean>> givePackGiftDT(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("gift/giveChest")
    Call<BaseResponse<ChestGiftBean>> giveChestGift(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("radio/giveChest")
    Call<BaseResponse<ChestGiftBean>> giveChestGiftDT(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("gift/give")
    Call<BaseResponse<DiamondsBean>> giveCommonGift(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("radio/give")
    Call<BaseResponse<DiamondsBean>> giveCommonGiftDT(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("radio/giveGuard")
    Call<BaseResponse<DiamondsBean>> giveGuardGiftDT(@FieldMap Map<String, String> map);
}
