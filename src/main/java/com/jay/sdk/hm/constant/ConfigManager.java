/*
 * Singleton created on the first getInstance call, holding one Config reference; getConfig returns
 * null until setConfig has been called.
 */
package com.jay.sdk.hm.constant;

/**
 * 保存渠道适配器交来的配置
 */
public class ConfigManager {
    private static ConfigManager instance;
    private Config config;

    public static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public Config getConfig() {
        return config;
    }
}
