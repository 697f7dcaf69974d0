/*
 * Parsed from get/userInfo; LoginResultControl hands the raw JSON to its hooks alongside this
 * object.
 */
package com.jay.sdk.hm.net.bean;

public class UserInfoResult extends BaseResult {
    public String uuid;
    public String username;
    public String is_bind_email;
    public String quick_reg;
    public String ptype;
    public String auth_type;
    public String is_ID_verified;
    public int gameAccountExists;
}
