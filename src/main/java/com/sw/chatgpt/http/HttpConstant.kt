package com.sw.chatgpt.http

object HttpConstant {
    /**
     * Both bases are var and start out identical, so code can reassign either one at runtime.
     */
    var BASE_URL = "https://www.appserver.example/miniapp/"
    var BASE_URL_STREAM = "https://www.appserver.example/miniapp/"

    /**
     * A separate host; nothing in this object selects it automatically.
     */
    const val BASE_EMERGENT_URL = "http://app.backup.example/miniapp/"
    private const val HOST_PROMISUS = "https://www.appserver.example/promisus/"

    private const val BASE_URL_STATIC = "https://www.assets.example/static/"
    /**
     * Relative paths have no leading slash, and the bases end in "/". Plain concatenation
     * therefore yields exactly one separator, as in BASE_URL + "chat/scanQr".
     */
    const val SCAN_QR = "chat/scanQr"
    const val QR_LOGIN = "chat/qrLogin"
    const val LOGIN = "chat/login"
    const val WEB_CHAT = "http://ai.webchat.example"
    const val URL_USER_AGREEMENT = "http://www.pages.example/static/html/ai_mzsm.html"
    const val VERIFY_WORD = "chat/verifyWord"
    /**
     * Already absolute because of HOST_PROMISUS, so it must not be prefixed with BASE_URL again.
     */
    const val FEEDBACK = HOST_PROMISUS + "feedback/feedback"
    /**
     * Ends in "uid=", so the caller appends the user id directly. For example, uid 42 gives
     * "...list?uid=42".
     */
    const val URL_FEEDBACK_RECORD =
        "http://www.pages.example/static/html/app/index.html#/pages/reply/list?uid="
    const val GET_LAST_FEED_BACK_REPLY = "chat/getLastReturnFeedback"
    const val READ_FEEDBACK_REPLY = "chat/readedReturnFeedBack"
    const val SUBMIT_USER_FEEDBACK = "chat/submitReturnFeedback"
    const val SEND_RETURN_VIOLATION_INFO = "chat/sendReturnViolationWord"
    const val SUBMIT_SEND_VERIFY_CONTENT = "chat/submitSendVerifyContent"

    /**
     * These prefix constants end in "/", so joining them with the endpoint names needs no
     * separator.
     */
    private const val URL_CHAT = "chat/"
    const val SHOW_AD = URL_CHAT + "getChatConfig"
    private const val URL_CUSTOMER = "customer/"
    const val CUSTOMER_SERVICE = URL_CUSTOMER + "commitInfoNew"
    const val CUSTOMER_SERVICE_REPLY = URL_CUSTOMER + "reply"
    const val CUSTOMER_SERVICE_REPLY_INFO = URL_CUSTOMER + "replyList"
    const val SEND_CHAT_MSG = URL_CHAT + "stream/sendMsgHasId"
    const val SEND_AI_ASSISTANT_MSG = URL_CHAT + "stream/aiAssistantList"
    const val SEND_AI_TOOL_MSG = URL_CHAT + "stream/sendMsgList"
    const val AI_CREATE = URL_CHAT + "stream/aiCreateHasId"
    const val GET_USER_ROLES = URL_CHAT + "getUserRoles"
    const val ADD_USER_ROLE = URL_CHAT + "addUserRole"
    const val DELETE_AI_CREATE = URL_CHAT + "deleteAICreate"
    const val AI_SOUND = URL_CHAT + "getAiSound"
    const val DELETE_USER_ROLE = URL_CHAT + "deleteUserRole"
    const val GET_MEMBER_MONEY_LIST = URL_CHAT + "getMemberMoneyList"
    const val GET_ALIPAY_INFO = URL_CHAT + "getAlipayInfo"
    const val CREATE_ALI_PAY_ORDER = URL_CHAT + "createAliPayOrder"
    const val QUERY_ALI_PAY_ORDER = URL_CHAT + "queryAlipayOrder"
    const val CREATE_WX_ORDER = URL_CHAT + "createWxOrder"
    const val QUERY_WX_ORDER = URL_CHAT + "queryWxOrder"
    const val SEND_CAPTCHA = URL_CHAT + "sendCaptcha"
    const val GET_CHAT_TOOL = URL_CHAT + "getChatTool"
    const val GET_AI_ASSIST_TYPES = URL_CHAT + "getAIAssistTypes"
    const val GET_CHAT_TOOL_TYPE = URL_CHAT + "getChatToolType"
    const val GET_LIMIT_COUNT = URL_CHAT + "getLimitCount"
    const val UPDATE_USER_ROLE = URL_CHAT + "updateUserRole"
    const val GET_TENCENT_AI_DRAW_STYLE = URL_CHAT + "getAiDrawStyles"
    const val GET_TENCENT_AI_DRAW_WORDS = URL_CHAT + "getAiDrawWords"
    const val TENCENT_AI_DRAW = URL_CHAT + "tencentAiDraw"
    const val GET_TENCENT_AI_DRAW_INFO = URL_CHAT + "getUserTencentAiDrawList"
    const val GET_TENCENT_AI_DRAW_INFO_BY_ID = URL_CHAT + "getTencentAiDrawInfo"
    const val GET_HOT_WORDS = URL_CHAT + "getHotWordsByStyleId"
    const val GET_HOT_SEARCH = URL_CHAT + "getHotSearch"
    const val GET_CHAT_MARQUEE = URL_CHAT + "getChatMarquee"
    const val GET_TENCENT_AI_DRAW_HOT_WORD = URL_CHAT + "getAiDrawHotWords"
    const val SUBMIT_CREATE_FEEDBACK = URL_CHAT + "submitCreateFeedback"
    const val SUBMIT_BACKUP_LOG = URL_CHAT + "submitBackupLog"
    const val SEND_VIOLATION_INFO = URL_CHAT + "sendViolationInfoNew"
    const val GET_USER_AI_CREATE_LISTS = URL_CHAT + "getUserAICreateLists"
    const val GET_AI_CREATE_ITEMS = URL_CHAT + "getAICreateItems"
    const val GET_AI_CREATE_TYPES = URL_CHAT + "getAICreateTypes"
    const val GET_AI_CREATE_LISTS_BY_TYPE = URL_CHAT + "getAICreateListsByType"
    const val QUERY_AI_LISTS = URL_CHAT + "queryAIListsByVideo"
    const val GET_ASSISTANT_VIDEO_BY_TYPE = URL_CHAT + "getAIAssistVideoByType"
    const val GET_UN_PAY_ORDER = URL_CHAT + "getUnpayOrderNew"
    const val QUERY_CHAT_TOOL = URL_CHAT + "queryChatTool"
    private const val URL_APP = "app/"
    /**
     * Built from URL_APP, so it resolves to "app/getVersionInfo", not a chat path.
     */
    const val GET_VERSION_INFO = URL_APP + "getVersionInfo"
    const val GET_FEEDBACK_REPLY = URL_CHAT + "getReturnFeedBackAll"
    const val GET_LOGOUT_ACCOUNT = URL_APP + "getLogoutAccount"
    const val LOGOUT_ACCOUNT = URL_APP + "logoutAccount"
    private const val URL_CONFIG = "config/"
    const val URL_GET_RANDOM_IMG = URL_CONFIG + "randomImg"
    const val URL_ADD_WISHES = URL_APP + "addWishes"
    const val URL_GET_WISHES_LIST = URL_APP + "getWishesList"
    const val URL_GET_COMMENT = URL_CHAT + "getAppraiseList"
    /**
     * An absolute static-asset URL, not resolved against BASE_URL.
     */
    const val URL_ALL_DEFAULT_HEAD = BASE_URL_STATIC + "head/head.png"

    /**
     * The ai_character endpoints share the "chat/ai_character/" sub-path.
     */
    const val QUERY_PORTRAIT = URL_CHAT + "ai_character/get_character"
    const val CREATE_PORTRAIT = URL_CHAT + "ai_character/generate"
    const val UPDATE_PORTRAIT = URL_CHAT + "ai_character/update_character"
    const val QUERY_USER_PORTRAIT = URL_CHAT + "ai_character/get_user_character"

    const val UPLOAD_IMG = URL_CHAT + "ai_character/img_censor"

    /**
     * These word and reply JSON files are absolute URLs, fetched independently of BASE_URL.
     */
    const val CHANNEL_WORD_JSON = "https://www.assets.example/static/word/channelRsaWord.json"
    const val WORD_JSON = "https://www.assets.example/static/word/rsaWord.json"
    const val WORD_REPLY = "https://www.assets.example/static/word/reply.json"
}
