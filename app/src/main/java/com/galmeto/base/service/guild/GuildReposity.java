/*
 * Retrofit endpoints for reading the guild list and applying to join a guild.
 */
package com.galmeto.base.service.guild;

import com.galmeto.base.bean.GuildListModel;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface GuildReposity {
    @GET("guild/list")
    Observable<List<GuildListModel>> getGuildList(@Query("uid") int uid);

    /**
     * The same path as getGuildList, with an extra type query parameter that filters the list.
     */
    @GET("guild/list")
    Observable<List<GuildListModel>> getGuildListByType(@Query("uid") int uid, @Query("type") int type);

    /**
     * Posts the user id and organize_id as form fields; the reply is left untyped as Object.
     */
    @FormUrlEncoded
    @POST("guild/apply")
    Observable<Object> applyGuild(@Field("uid") int uid, @Field("organize_id") String organizeId);
}
