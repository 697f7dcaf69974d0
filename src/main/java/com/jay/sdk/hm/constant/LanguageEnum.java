/*
 * Language code strings; Config.Language defaults to the simplified Chinese code "zh".
 */
package com.jay.sdk.hm.constant;

/**
 * LoginActivity.selectLanguage 认识的语言代码
 */
public class LanguageEnum {
    public static final String LangSimplifiedChinese = "zh";
    public static final String LangTraditionalChinese = "zh-TW";
    public static final String LangEnglish = "en";
    public static final String LangKorean = "ko";
}
