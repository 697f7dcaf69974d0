/*
 * userName defaults to empty, so a reply without that key gives "" rather than null.
 */
package com.jay.sdk.hm.net.bean;

/**
 * 第三方账号的用户信息
 */
public class UserInforOtherResult extends BaseResult {
    public String uuid;
    public String userName = "";
    public int auth_type;
    public String bind_status;
}
