/*
 * Single-method callback for callers that need only the uid when login succeeds.
 */
package com.jay.sdk.hm;

/**
 * 只接收登录成功的回调
 */
public interface IHmCallBackOnes {
    void loginSuccess(String uid);
}
