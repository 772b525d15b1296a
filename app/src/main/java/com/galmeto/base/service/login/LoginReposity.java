/*
 * Retrofit endpoint that posts a user id as a form field to autoLogin and returns the resulting
 * LoginModel.
 */
package com.galmeto.base.service.login;

import com.galmeto.base.bean.LoginModel;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LoginReposity {
    @FormUrlEncoded
    @POST("login/autoLogin")
    Observable<LoginModel> autoLogin(@Field("uid") int uid);
}
