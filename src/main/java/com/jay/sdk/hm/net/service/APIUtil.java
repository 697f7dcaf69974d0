/*
 * Wraps APIService calls in one RxJava 1 chain. The chain builds the request Observable from the
 * parameter map, runs the network work on the IO scheduler, delivers results on the Android main
 * thread and subscribes the caller's Subscriber. A single lazily created instance, reached through
 * getUtil, owns the one APIService proxy that ServiceManager creates, so every wrapper shares that
 * proxy and its client setup. The methods return nothing: callers learn the outcome only through
 * the Subscriber they pass, and cancel by unsubscribing it. Parameter maps go to Retrofit as
 * request bodies with no checks here.
 */
package com.jay.sdk.hm.net.service;

import com.jay.sdk.hm.net.bean.AuthenticaVerifyResult;
import com.jay.sdk.hm.net.bean.BaseResult;
import com.jay.sdk.hm.net.bean.ChangePasswordResult;
import com.jay.sdk.hm.net.bean.HmOtherResult;
import com.jay.sdk.hm.net.bean.LoginResult;
import com.jay.sdk.hm.net.bean.OtherResult;
import com.jay.sdk.hm.net.bean.PhoneResult;
import com.jay.sdk.hm.net.bean.RegisterResult;
import com.jay.sdk.hm.net.bean.StartShowActivityResult;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class APIUtil {
    /**
     * volatile is what makes the double-checked locking in getUtil hold: without it, another
     * thread could see a non-null reference to an instance whose api field is not yet visible.
     */
    private static volatile APIUtil util;
    /**
     * Set once in the constructor and never reassigned; every wrapper below calls through it.
     */
    private APIService api;

    /**
     * Private, so getUtil is the only way to get an instance; the first getUtil call builds the
     * proxy, and any exception from ServiceManager surfaces there.
     */
    private APIUtil() {
        api = ServiceManager.getInstance().createService(APIService.class);
    }

    /**
     * The outer null check skips locking once the instance exists; the inner one, under the class
     * lock, stops two threads that both saw null from each building an APIUtil.
     */
    public static APIUtil getUtil() {
        if (util == null) {
            synchronized (APIUtil.class) {
                if (util == null)
                    util = new APIUtil();
            }
        }
        return util;
    }

    //账户名登陆
    public void login(Map<String, String> param, Subscriber<LoginResult> subscriber) {
        // Pattern shared by all wrappers: subscribeOn(io) runs the HTTP call off the main thread,
        // and observeOn(mainThread) posts onNext, onError and onCompleted back so the subscriber
        // may touch views. subscribe starts the request. The returned Subscription is not kept, so
        // cancelling goes through the subscriber itself.
        api.login(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    //普通注册
    public void register(Map<String, String> param, Subscriber<RegisterResult> subscriber) {
        api.register(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    //绑定账号
    public void bindAccount(Map<String, String> param, Subscriber<RegisterResult> subscriber) {
        api.bindAccount(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    //快速注册
    public void quickreg(Map<String, String> param, Subscriber<RegisterResult> subscriber) {
        api.quickreg(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void getUserInfo(Map<String, String> params, Subscriber<Response<ResponseBody>> subscriber) {
        // Delivers the raw Response, so HTTP error statuses arrive in onNext (check isSuccessful)
        // and only transport failures reach onError; the caller must read or close the body.
        api.getUserInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    //修改用户信息
    public void updateUser(Map<String, String> params, Subscriber<ChangePasswordResult> subscriber) {
        api.updateUser(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    //获取忘记密码验证码
    public void resetPassword(Map<String, String> params, Subscriber<BaseResult> subscriber) {
        // APIService yields UserInfoResult while this subscriber takes BaseResult; subscribe
        // accepts a subscriber of any supertype, so the caller sees only BaseResult's fields.
        api.resetPassword(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    //第三方登录
    public void loginOtherReg(Map<String, String> params, Subscriber<OtherResult> subscriber) {
        api.loginOtherReg(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    public void bindOtherQuickReg(Map<String, String> params, Subscriber<OtherResult> subscriber) {
        api.bindOtherQuickReg(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void bindOtherToHmAccReg(Map<String, String> params, Subscriber<HmOtherResult> subscriber) {
        api.bindOtherToHmAccReg(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    //通过sdk账号提交认证
    public void AuthenticaVerifyReg(Map<String, String> params, Subscriber<AuthenticaVerifyResult> subscriber) {
        api.AuthenticaVerifyReg(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
    //上传实名用户信息
    public void DentityVerificaReg(Map<String, String> params, Subscriber<AuthenticaVerifyResult> subscriber) {
        api.DentityVerificaReg(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    //判断是否实名
    public void GetUserInfoReg(Map<String, String> params, Subscriber<Response<ResponseBody>> subscriber) {
        // Like getUserInfo, the raw response reaches onNext even for non-2xx statuses.
        api.GetUserInfoReg(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void updataBindHmAccoun(Map<String, String> params, Subscriber<RegisterResult> subscriber) {
        api.updataBindHmAccoun(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

     //切换三方账号
    public void updataBindAccountToOther(Map<String, String> params, Subscriber<RegisterResult> subscriber) {
        // Posts to the same endpoint as updataBindHmAccoun with the same result type; only the map
        // differs.
        api.updataBindAccountToOther( params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    //重新登陆接口
    public void updataRefreshTokenLogin(Map<String, String> params, Subscriber<RegisterResult> subscriber) {
        api.updataRefreshTokenLogin( params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    //启动获取服务接口
    public void getInferConfig(Map<String, String> params, Subscriber<StartShowActivityResult> subscriber) {
        api.getInferConfig(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    //获取手机隐私号码
    public void takePhoneNumber(Map<String, String> params, Subscriber<PhoneResult> subscriber) {
        api.takePhoneNumber(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    //手机号码登陆
    public void takePhoneLogin(Map<String, String> params, Subscriber<PhoneResult> subscriber) {
        // Returns at once like every wrapper; the PhoneResult arrives later on the main thread.
        api.takePhoneLogin(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
