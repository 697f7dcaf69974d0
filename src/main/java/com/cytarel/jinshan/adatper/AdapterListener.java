/*
 * Callbacks through which a channel adapter receives tokens from login and registration, and a
 * flag on account switch.
 */
package com.cytarel.jinshan.adatper;

// 渠道适配器的回调接口
public interface AdapterListener {
	void loginSuccess(String token);

	void fastLoginSuccess(String token);

	void registerSuccess(String token);

	void quickRegisterSuccess(String token);

	void switchUserAccount(String flag);
}
