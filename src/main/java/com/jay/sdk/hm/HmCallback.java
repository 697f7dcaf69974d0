/*
 * Gives every IHmCallBack method an empty body, so a game overrides only the results it cares
 * about, as GameActivity does with loginSuccess alone. Any result it does not override is silently
 * dropped. NotbeOnDestory is declared here and not in IHmCallBack, so it can be reached only
 * through an HmCallback reference.
 */
package com.jay.sdk.hm;

/**
 * SDK回调，游戏只重写需要的方法
 */
public abstract class HmCallback implements IHmCallBack {
    @Override
    public void loginSuccess(String uid) {
    }

    @Override
    public void loginFailed(String reason) {
    }

    @Override
    public void fastLoginSuccess(String uid) {
    }

    @Override
    public void fastLoginFailed(String reason) {
    }

    @Override
    public void registerSuccess(String uid) {
    }

    @Override
    public void registerFailed(String reason) {
    }

    @Override
    public void quickRegisterSuccess(String uid) {
    }

    @Override
    public void quickRegisterFailed(String reason) {
    }

    @Override
    public void bindEmailSuccess() {
    }

    @Override
    public void bindEmailFailed(String reason) {
    }

    @Override
    public void bindAccountSuccess(String reason) {
    }

    @Override
    public void bindAccountFailed(String reason) {
    }

    @Override
    public void modifyPasswordSuccess() {
    }

    @Override
    public void modifyPasswordFailed(String reason) {
    }

    @Override
    public void retrievePasswordSuccess() {
    }

    @Override
    public void retrievePasswordFailed(String reason) {
    }

    @Override
    public void BindUserAccount(String reason) {
    }

    @Override
    public void switchUserAccount(String uid) {
    }

    @Override
    public void signOutNowPlayer() {
    }

    @Override
    public void autherVerificaSuccess() {
    }

    @Override
    public void autherVerificaFailed() {
    }

    /**
     * 登录界面关闭时没有保存任何登录
     */
    public void NotbeOnDestory() {
    }
}
