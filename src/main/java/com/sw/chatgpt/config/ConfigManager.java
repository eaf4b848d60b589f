package com.sw.chatgpt.config;

/**
 * App settings. Public fields plus getDEFAULT_HEAD(), since callers use both forms.
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    /** Avatar of visitors and of users without one. */
    public String DEFAULT_HEAD = "https://www.assets.example/static/head/default_head.png";
    /** Characters stripped from chat input: emoji and pictographs. */
    public String DEFAULT_REGEX = "[\\x{1F000}-\\x{1FAFF}\\x{2600}-\\x{27BF}\\x{FE0F}]";
    /** Third-party sign-in ids; empty hides account binding. */
    public String WECHAT_APP_ID = "";
    public String QQ_APP_ID = "";

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public String getDEFAULT_HEAD() {
        return DEFAULT_HEAD;
    }
}
