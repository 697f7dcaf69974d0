/*
 * Declares the account service's HTTP endpoints as Retrofit methods that return RxJava 1
 * Observables. Each method POSTs the caller's string map as the request body to a relative path
 * ending in "/@self". That path is resolved against the Retrofit instance behind
 * ServiceManager.createService, which APIUtil uses to build this interface. Most calls are parsed
 * into a result bean. getUserInfo, getUserInfoOld and GetUserInfoReg instead hand back the raw
 * Response<ResponseBody>. No request is sent until something subscribes; APIUtil subscribes on the
 * IO scheduler.
 */
package com.jay.sdk.hm.net.service;

import com.jay.sdk.hm.net.bean.AuthenticaVerifyResult;
import com.jay.sdk.hm.net.bean.ChangePasswordResult;
import com.jay.sdk.hm.net.bean.HmOtherResult;
import com.jay.sdk.hm.net.bean.LoginResult;
import com.jay.sdk.hm.net.bean.OtherResult;
import com.jay.sdk.hm.net.bean.PhoneResult;
import com.jay.sdk.hm.net.bean.RegisterResult;
import com.jay.sdk.hm.net.bean.StartShowActivityResult;
import com.jay.sdk.hm.net.bean.UserInfoResult;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface APIService {

    @POST("create/user/@self")
    Observable<RegisterResult> register(@Body Map<String, String> params);

    @POST("update/bindaccount/@self")
    Observable<RegisterResult> bindAccount(@Body Map<String, String> params);

    @POST("create/pBindHmAccount/@self")
    Observable<HmOtherResult> bindOtherToHmAccReg(@Body Map<String, String> params);

    @POST("create/pBindAccount/@self")
    Observable<OtherResult> bindOtherQuickReg(@Body Map<String, String> params);

    @POST("get/login/@self")
    Observable<LoginResult> login(@Body Map<String, String> params);

    //创建账号
    @POST("get/quickreg/@self")
    Observable<RegisterResult> quickreg(@Body Map<String, String> params);

    /**
     * Same path and signature as getUserInfoOld below, so the two send identical requests for the
     * same map.
     */
    @POST("get/user/@self")
    Observable<Response<ResponseBody>> getUserInfo(@Body Map<String, String> params);
    //实名认证
    @POST("update/authenticationVerify/@self")
    Observable<AuthenticaVerifyResult> AuthenticaVerifyReg(@Body Map<String, String> params);

    //实名上传
    @POST("update/dentityVerification/@self")
    Observable<AuthenticaVerifyResult> DentityVerificaReg(@Body Map<String, String> params);

    //获取实名信息
    @POST("get/userInfo/@self")
    Observable<Response<ResponseBody>> GetUserInfoReg(@Body Map<String, String> params);

    /**
     * Same path and result type as updataBindAccountToOther, so which one is called makes no
     * difference on the wire; only the parameter map changes the request.
     */
    @POST("create/tBindHmAccount/@self")
    Observable<RegisterResult> updataBindHmAccoun(@Body Map<String, String> params);

    @POST("create/tBindHmAccount/@self")
    Observable<RegisterResult> updataBindAccountToOther(@Body Map<String, String> params);

    //重新登陆接口
    @POST("update/refreshToken/@self")
    Observable<RegisterResult> updataRefreshTokenLogin(@Body Map<String, String> params);

    @POST("get/user/@self")
    Observable<Response<ResponseBody>> getUserInfoOld(@Body Map<String, String> params);

    @POST("update/user/@self")
    Observable<ChangePasswordResult> updateUser(@Body Map<String, String> params);
    //获取忘记密码验证码
    @POST("get/retrievePassword/@self")
    Observable<UserInfoResult> resetPassword(@Body Map<String, String> params);

    //第三方账号登录
    @POST("get/pLogin/@self")
    Observable<OtherResult> loginOtherReg(@Body Map<String, String> params);

    //启动界面调取的接口
    @POST("get/initConfig/@self")
    Observable<StartShowActivityResult> getInferConfig(@Body Map<String, String> params);

    /**
     * Both phone endpoints below are parsed into the same PhoneResult bean.
     */
    @POST("get/mSendCode/@self")
    Observable<PhoneResult> takePhoneNumber(@Body Map<String, String> params);

    @POST("get/mLogin/@self")
    Observable<PhoneResult> takePhoneLogin(@Body Map<String, String> params);
}
