/*
 * Response bean carrying tokens and phone fields for the phone-number endpoints.
 */
package com.jay.sdk.hm.net.bean;

public class PhoneResult extends BaseResult {

    public String access_token;
    public String refresh_token;
    public String telenumber;
    public String verfire;
}
