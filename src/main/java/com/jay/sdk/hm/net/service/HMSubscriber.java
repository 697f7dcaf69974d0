/*
 * Base RxJava 1 subscriber for the SDK's network calls. It gives default callbacks that only log,
 * plus a helper that turns a numeric server error code into a localized message from the app's
 * string resources. Subclasses override onNext to handle the parsed result and can call
 * analysisError with a code and a Context to get text for display. When APIUtil delivers results,
 * it observes on the main thread, so the callbacks and any analysisError call made from them run
 * there. analysisError reads no subscriber state, so it behaves the same for every instance.
 */
package com.jay.sdk.hm.net.service;

import android.content.Context;
import android.util.Log;

import com.jay.sdk.hm.R;
import com.jay.sdk.hm.utils.HMLog;

import rx.Subscriber;

/**
 * Abstract but declares no abstract methods, so a subclass compiles without overriding onNext, and
 * in that case results are silently dropped.
 */
public abstract class HMSubscriber<T> extends Subscriber<T> {

    /**
     * Retrofit's observables emit one item and then complete; this default only logs, so any work
     * that must follow a successful call belongs in an override.
     */
    @Override
    public void onCompleted() {
        HMLog.i("onCompleted");
    }

    /**
     * Receives transport and parsing failures, and for bean-typed calls the HttpException raised
     * on non-2xx statuses; the default logs e.toString() and swallows the error, so nothing
     * reaches the user unless a subclass overrides it.
     */
    @Override
    public void onError(Throwable e) {
        HMLog.i("onError");
        HMLog.i(e.toString());
    }

    /**
     * Empty default: the parsed result is ignored unless a subclass overrides this method.
     */
    @Override
    public void onNext(T t) {

    }

    /**
     * 根据错误码获取错误信息，读取失败时返回通用错误信息
     *
     * @return 错误信息
     */
    protected String analysisError(int code, Context context) {
        // Stays empty for zero or negative codes and for codes with no case below; callers get
        // this empty string, never null and never the generic error_00000 text, in those
        // situations.
        String errorMsg = "" ;
        // Non-positive codes skip the lookup entirely: analysisError(-1, ctx) or analysisError(0,
        // null) returns the empty string without touching the context, so a null context can only
        // matter for codes that match a case.
        if (code > 0) {
            // Every case follows one pattern. It loads the string resource named after the code;
            // if that throws, it logs the trace and the context and falls back to error_00000. An
            // exception can come from a missing resource or from a NullPointerException on a null
            // context.
            switch (code) {
                case 21001://初始化参数错误
                    try {
                        // Example: analysisError(21001, ctx) returns
                        // ctx.getString(R.string.error_21001) and leaves the switch at the break
                        // below.
                        errorMsg = context.getString(R.string.error_21001);
                    }catch (Exception e ){
                        HMLog.printStackTrace(e);
                        // Logging the context shows whether it was null (the message then ends in
                        // "null") or present when the lookup failed.
                        Log.i("context", "context ：" + context);
                        // The fallback is outside any try. If the first failure came from a null
                        // context, this second getString throws again, and the exception
                        // propagates out of analysisError to the caller.
                        errorMsg = context.getString(R.string.error_00000);
                    }
                    // Without this break, control would fall into case 21002 and overwrite the
                    // message with that code's text.
                    break;

                // Shares its inline description with 21001 and 21003 yet reads its own resource,
                // so the three codes can carry different wording.
                case 21002://初始化参数错误
                    try {
                        errorMsg = context.getString(R.string.error_21002);
                    }catch (Exception e ){
                        HMLog.printStackTrace(e);
                        Log.i("context", "context ：" + context);
                        errorMsg = context.getString(R.string.error_00000);
                    }
                    break;

                case 21003://初始化参数错误
                    try {
                        errorMsg = context.getString(R.string.error_21003);
                    }catch (Exception e ){
                        HMLog.printStackTrace(e);
                        Log.i("context", "context ：" + context);
                        errorMsg = context.getString(R.string.error_00000);
                    }
                    break;

                // Invalid (21005) and expired (21006) tokens get separate messages; this method
                // only produces text and starts no token refresh.
                case 21005://access_token无效
                    try {
                        errorMsg = context.getString(R.string.error_21005);
                    }catch (Exception e ){
                        HMLog.printStackTrace(e);
                        Log.i("context", "context ：" + context);
                        errorMsg = context.getString(R.string.error_00000);
                    }
                    break;

                case 21006://access_token过期
                    try {
                        // Example: analysisError(21006, null) throws a NullPointerException here,
                        // is caught, and then throws again from the fallback line below.
                        errorMsg = context.getString(R.string.error_21006);
                    }catch (Exception e ){
                        HMLog.printStackTrace(e);
                        Log.i("context", "context ：" + context);
                        errorMsg = context.getString(R.string.error_00000);
                    }
                    break;

                // 21004 and 21010 have no case, so they fall to default and return the empty
                // string.
                case 21007://客户端错误（用户的device_id没有传，发起主体没有验证成功等）
                    try {
                        errorMsg = context.getString(R.string.error_21007);
                    }catch (Exception e ){
                        HMLog.printStackTrace(e);
                        Log.i("context", "context ：" + context);
                        errorMsg = context.getString(R.string.error_00000);
                    }
                    break;

                case 21008://无效的grant_type
                    try {
                        errorMsg = context.getString(R.string.error_21008);
                    }catch (Exception e ){
                        HMLog.printStackTrace(e);
                        Log.i("context", "context ：" + context);
                        errorMsg = context.getString(R.string.error_00000);
                    }
                    break;

                // As with every case, the message is a fixed resource; no attempt count or other
                // detail from the server is inserted into it.
                case 21009://用户名或者密码错误（登陆失败次数）
                    try {
                        errorMsg = context.getString(R.string.error_21009);
                    }catch (Exception e ){
                        HMLog.printStackTrace(e);
                        Log.i("context", "context ：" + context);
                        errorMsg = context.getString(R.string.error_00000);
                    }
                    break;

                // Third-party account codes 21011 and 21012 are grouped here before the
                // binding-conflict range.
                case 21011://第三方openid已经绑定
                    try {
                        errorMsg = context.getString(R.string.error_21011);
                    }catch (Exception e ){
                        HMLog.printStackTrace(e);
                        Log.i("context", "context ：" + context);
                        errorMsg = context.getString(R.string.error_00000);
                    }
                    break;

                case 21012://openid信息有误（渠道名称、渠道用户名和access_token不能为空）
                    try {
                        errorMsg = context.getString(R.string.error_21012);
                    }catch (Exception e ){
                        HMLog.printStackTrace(e);
                        Log.i("context", "context ：" + context);
                        errorMsg = context.getString(R.string.error_00000);
                    }
                    break;

                // Codes 21201 to 21207 cover email, phone and username binding conflicts, each
                // mapped one-to-one to the resource with the same number.
                case 21201://此账号已绑定邮箱
                    try {
                        errorMsg = context.getString(R.string.error_21201);
                    }catch (Exception e ){
                        HMLog.printStackTrace(e);
                        Log.i("context", "context ：" + context);
                        errorMsg = context.getString(R.string.error_00000);
                    }
                    break;

                case 21202://此邮箱已被其他账号绑定
                    try {
                        errorMsg = context.getString(R.string.error_21202);
                    }catch (Exception e ){
                        HMLog.printStackTrace(e);
                        Log.i("context", "context ：" + context);
                        errorMsg = context.getString(R.string.error_00000);
                    }
                    break;

                case 21203://此账号已绑定手机号码
                    try {
                        errorMsg = context.getString(R.string.error_21203);
                    }catch (Exception e ){
                        HMLog.printStackTrace(e);
                        Log.i("context", "context ：" + context);
                        errorMsg = context.getString(R.string.error_00000);
                    }
                    break;

                case 21204://此手机号码已被其他账号绑定
                    try {
                        errorMsg = context.getString(R.string.error_21204);
                    }catch (Exception e ){
                        HMLog.printStackTrace(e);
                        Log.i("context", "context ：" + context);
                        errorMsg = context.getString(R.string.error_00000);
                    }
                    break;

                // Unlike its neighbours, this code reports a missing binding rather than a
                // conflict; it still follows the same lookup and fallback.
                case 21205://您还未绑定手机号码
                    try {
                        errorMsg = context.getString(R.string.error_21205);
                    }catch (Exception e ){
                        HMLog.printStackTrace(e);
                        Log.i("context", "context ：" + context);
                        errorMsg = context.getString(R.string.error_00000);
                    }
                    break;

                case 21206://此账号已绑定用户名
                    try {
                        errorMsg = context.getString(R.string.error_21206);
                    }catch (Exception e ){
                        HMLog.printStackTrace(e);
                        Log.i("context", "context ：" + context);
                        errorMsg = context.getString(R.string.error_00000);
                    }
                    break;

                case 21207://此用户名已被其他账号绑定
                    try {
                        errorMsg = context.getString(R.string.error_21207);
                    }catch (Exception e ){
                        HMLog.printStackTrace(e);
                        Log.i("context", "context ：" + context);
                        errorMsg = context.getString(R.string.error_00000);
                    }
                    break;

                // Only one code from the 23xxx range is handled; any other 23xxx value, e.g.
                // 23001, returns the empty string.
                case 23002://修改密码：客户端错误（在schema_id不为空的时候，密码和确认密码不能为空）
                    try {
                        errorMsg = context.getString(R.string.error_23002);
                    }catch (Exception e ){
                        HMLog.printStackTrace(e);
                        Log.i("context", "context ：" + context);
                        errorMsg = context.getString(R.string.error_00000);
                    }
                    break;

                case 24001://游客账号发生变化（不匹配）
                    try {
                        errorMsg = context.getString(R.string.error_24001);
                    }catch (Exception e ){
                        HMLog.printStackTrace(e);
                        Log.i("context", "context ：" + context);
                        errorMsg = context.getString(R.string.error_00000);
                    }
                    break;

                // The only 30xxx code handled; other 30xxx values reach default.
                case 30007://您的游戏账号已被封禁
                    try {
                        errorMsg = context.getString(R.string.error_30007);
                    }catch (Exception e ){
                        HMLog.printStackTrace(e);
                        Log.i("context", "context ：" + context);
                        errorMsg = context.getString(R.string.error_00000);
                    }
                    break;

                // The 31xxx payment codes are not contiguous: 31008, 31009, 31011 and 31012 have
                // no case and so yield the empty string, not error_00000.
                case 31001://请传入订单号
                    try {
                        errorMsg = context.getString(R.string.error_31001);
                    }catch (Exception e ){
                        HMLog.printStackTrace(e);
                        Log.i("context", "context ：" + context);
                        errorMsg = context.getString(R.string.error_00000);
                    }
                    break;

                case 31002://请提交productId与payalgorithm
                    try {
                        errorMsg = context.getString(R.string.error_31002);
                    }catch (Exception e ){
                        HMLog.printStackTrace(e);
                        Log.i("context", "context ：" + context);
                        errorMsg = context.getString(R.string.error_00000);
                    }
                    break;

                case 31003://请传入购买数量
                    try {
                        errorMsg = context.getString(R.string.error_31003);
                    }catch (Exception e ){
                        HMLog.printStackTrace(e);
                        Log.i("context", "context ：" + context);
                        errorMsg = context.getString(R.string.error_00000);
                    }
                    break;

                case 31004://支付信息获取失败
                    try {
                        errorMsg = context.getString(R.string.error_31004);
                    }catch (Exception e ){
                        HMLog.printStackTrace(e);
                        Log.i("context", "context ：" + context);
                        errorMsg = context.getString(R.string.error_00000);
                    }
                    break;

                case 31005://获取商品列表失败
                    try {
                        errorMsg = context.getString(R.string.error_31005);
                    }catch (Exception e ){
                        HMLog.printStackTrace(e);
                        Log.i("context", "context ：" + context);
                        errorMsg = context.getString(R.string.error_00000);
                    }
                    break;

                case 31006://渠道未配置或已被删除
                    try {
                        errorMsg = context.getString(R.string.error_31006);
                    }catch (Exception e ){
                        HMLog.printStackTrace(e);
                        Log.i("context", "context ：" + context);
                        errorMsg = context.getString(R.string.error_00000);
                    }
                    break;

                case 31007://不支持的支付方式
                    try {
                        errorMsg = context.getString(R.string.error_31007);
                    }catch (Exception e ){
                        HMLog.printStackTrace(e);
                        Log.i("context", "context ：" + context);
                        errorMsg = context.getString(R.string.error_00000);
                    }
                    break;

                // A failure here, as elsewhere, ends with the generic error_00000 text rather than
                // a payment-specific message.
                case 31010://渠道签名无效（平台币充值）
                    try {
                        errorMsg = context.getString(R.string.error_31010);
                    }catch (Exception e ){
                        HMLog.printStackTrace(e);
                        Log.i("context", "context ：" + context);
                        errorMsg = context.getString(R.string.error_00000);
                    }
                    break;

                case 31013://订单已被处理
                    try {
                        errorMsg = context.getString(R.string.error_31013);
                    }catch (Exception e ){
                        HMLog.printStackTrace(e);
                        Log.i("context", "context ：" + context);
                        errorMsg = context.getString(R.string.error_00000);
                    }
                    break;

                case 31014://订单无效
                    try {
                        errorMsg = context.getString(R.string.error_31014);
                    }catch (Exception e ){
                        HMLog.printStackTrace(e);
                        Log.i("context", "context ：" + context);
                        errorMsg = context.getString(R.string.error_00000);
                    }
                    break;

                // Has no inline description; its wording exists only in the error_31015 resource.
                case 31015:
                    try {
                        errorMsg = context.getString(R.string.error_31015);
                    }catch (Exception e ){
                        HMLog.printStackTrace(e);
                        Log.i("context", "context ：" + context);
                        errorMsg = context.getString(R.string.error_00000);
                    }
                    break;

                // 32001 to 32004 form a contiguous block, so every code in that span gets its own
                // message.
                case 32001://该SDK账号已绑定预备角色
                    try {
                        errorMsg = context.getString(R.string.error_32001);
                    }catch (Exception e ){
                        HMLog.printStackTrace(e);
                        Log.i("context", "context ：" + context);
                        errorMsg = context.getString(R.string.error_00000);
                    }
                    break;

                case 32002://该SDK账号未开通预备角色
                    try {
                        errorMsg = context.getString(R.string.error_32002);
                    }catch (Exception e ){
                        HMLog.printStackTrace(e);
                        Log.i("context", "context ：" + context);
                        errorMsg = context.getString(R.string.error_00000);
                    }
                    break;

                case 32003://无效的登录类型
                    try {
                        errorMsg = context.getString(R.string.error_32003);
                    }catch (Exception e ){
                        HMLog.printStackTrace(e);
                        Log.i("context", "context ：" + context);
                        errorMsg = context.getString(R.string.error_00000);
                    }
                    break;

                case 32004://渠道信息更新失败
                    try {
                        errorMsg = context.getString(R.string.error_32004);
                    }catch (Exception e ){
                        HMLog.printStackTrace(e);
                        Log.i("context", "context ：" + context);
                        errorMsg = context.getString(R.string.error_00000);
                    }
                    break;

                // 33304 and 33305 are absent between 33303 and 33306, so those two codes return
                // the empty string.
                case 33301://无效的角色
                    try {
                        errorMsg = context.getString(R.string.error_33301);
                    }catch (Exception e ){
                        HMLog.printStackTrace(e);
                        Log.i("context", "context ：" + context);
                        errorMsg = context.getString(R.string.error_00000);
                    }
                    break;

                case 33302://游戏角色更新错误
                    try {
                        errorMsg = context.getString(R.string.error_33302);
                    }catch (Exception e ){
                        HMLog.printStackTrace(e);
                        Log.i("context", "context ：" + context);
                        errorMsg = context.getString(R.string.error_00000);
                    }
                    break;

                case 33303://无效的渠道
                    try {
                        errorMsg = context.getString(R.string.error_33303);
                    }catch (Exception e ){
                        HMLog.printStackTrace(e);
                        Log.i("context", "context ：" + context);
                        errorMsg = context.getString(R.string.error_00000);
                    }
                    break;

                case 33306://游戏角色信息错误
                    try {
                        errorMsg = context.getString(R.string.error_33306);
                    }catch (Exception e ){
                        HMLog.printStackTrace(e);
                        Log.i("context", "context ：" + context);
                        errorMsg = context.getString(R.string.error_00000);
                    }
                    break;

                // 50000 to 50003 are handled, 50004 is not, and the run resumes at 50005.
                case 50000://申请游戏相关错误，请联系官方解决
                    try {
                        errorMsg = context.getString(R.string.error_50000);
                    }catch (Exception e ){
                        HMLog.printStackTrace(e);
                        Log.i("context", "context ：" + context);
                        errorMsg = context.getString(R.string.error_00000);
                    }
                    break;

                case 50001://游戏申请没有通过
                    try {
                        errorMsg = context.getString(R.string.error_50001);
                    }catch (Exception e ){
                        HMLog.printStackTrace(e);
                        Log.i("context", "context ：" + context);
                        errorMsg = context.getString(R.string.error_00000);
                    }
                    break;

                case 50002://游戏登录成功，登录回调返回游戏应用不存在
                    try {
                        errorMsg = context.getString(R.string.error_50002);
                    }catch (Exception e ){
                        HMLog.printStackTrace(e);
                        Log.i("context", "context ：" + context);
                        errorMsg = context.getString(R.string.error_00000);
                    }
                    break;

                // Like 31015, it has no inline description; only the resource defines its wording.
                case 50003:
                    try {
                        errorMsg = context.getString(R.string.error_50003);
                    }catch (Exception e ){
                        HMLog.printStackTrace(e);
                        Log.i("context", "context ：" + context);
                        errorMsg = context.getString(R.string.error_00000);
                    }
                    break;

                case 50005:
                    try {
                        // Reads error_24001, the same resource as case 24001, so codes 50005 and
                        // 24001 show identical text; no error_50005 resource is used.
                        errorMsg = context.getString(R.string.error_24001);
                    }catch (Exception e ){
                        HMLog.printStackTrace(e);
                        Log.i("context", "context ：" + context);
                        errorMsg = context.getString(R.string.error_00000);
                    }
                    break;

                case 50006://渠道不存在
                    try {
                        errorMsg = context.getString(R.string.error_50006);
                    }catch (Exception e ){
                        HMLog.printStackTrace(e);
                        Log.i("context", "context ：" + context);
                        errorMsg = context.getString(R.string.error_00000);
                    }
                    break;

                // 50006 and 50007 close the 500xx run; 50008 up to 50202 reach default.
                case 50007://游戏当前渠道未上架/未配置
                    try {
                        errorMsg = context.getString(R.string.error_50007);
                    }catch (Exception e ){
                        HMLog.printStackTrace(e);
                        Log.i("context", "context ：" + context);
                        errorMsg = context.getString(R.string.error_00000);
                    }
                    break;

                // Highest code handled; anything above it, or any other unlisted positive value,
                // goes to default.
                case 50203://日志上报不成功
                    try {
                        errorMsg = context.getString(R.string.error_50203);
                    }catch (Exception e ){
                        HMLog.printStackTrace(e);
                        Log.i("context", "context ：" + context);
                        errorMsg = context.getString(R.string.error_00000);
                    }
                    break;
                // Unlisted positive codes such as 99999 or 31008 land here and leave errorMsg
                // empty; unlike the catch blocks, this path never substitutes error_00000.
                default:

                    break;
            }
        }
        // Whenever the method returns normally, the result is the code's resource text, the
        // error_00000 fallback or the initial empty string; it is never null, because getString
        // does not return null.
        return errorMsg;
    }
}
