/*
 * Lists every result the SDK can report to the game. Most are success and failure pairs for login,
 * quick login, registration, quick registration, email binding, account binding, password change,
 * password retrieval and the autherVerifica check. Success calls usually carry a uid and failure
 * calls a reason string. It also carries BindUserAccount, switchUserAccount and signOutNowPlayer
 * notices.
 */
package com.jay.sdk.hm;

/**
 * 游戏接收SDK结果的接口，HmManager.setLisnerStatic(IHmCallBack) 逐一转发
 */
public interface IHmCallBack {
    void loginSuccess(String uid);

    void loginFailed(String reason);

    void fastLoginSuccess(String uid);

    void fastLoginFailed(String reason);

    void registerSuccess(String uid);

    void registerFailed(String reason);

    void quickRegisterSuccess(String uid);

    void quickRegisterFailed(String reason);

    void bindEmailSuccess();

    void bindEmailFailed(String reason);

    void bindAccountSuccess(String reason);

    void bindAccountFailed(String reason);

    void modifyPasswordSuccess();

    void modifyPasswordFailed(String reason);

    void retrievePasswordSuccess();

    void retrievePasswordFailed(String reason);

    void BindUserAccount(String reason);

    void switchUserAccount(String uid);

    void signOutNowPlayer();

    void autherVerificaSuccess();

    void autherVerificaFailed();
}
