/*
 * Reply carrying only the inherited error code; no other fields are parsed.
 */
package com.jay.sdk.hm.net.bean;

public class ChangePasswordResult extends BaseResult {
}
