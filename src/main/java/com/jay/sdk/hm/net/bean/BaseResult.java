/*
 * Error code shared by every reply. ResultSubscriber treats zero or below as success, and a reply
 * without an error key parses as 0, which counts as success.
 */
package com.jay.sdk.hm.net.bean;

/**
 * 所有接口返回的基类，error 大于0为失败
 */
public class BaseResult {
    public int error;
}
