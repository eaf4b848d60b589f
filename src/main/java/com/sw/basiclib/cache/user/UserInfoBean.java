/*
 * A read-only profile whose string fields default to "", so a bean built with no arguments reads
 * as empty rather than null; the full constructor stores its arguments as given, nulls included.
 */
package com.sw.basiclib.cache.user;

/**
 * The logged-in user as SpUser keeps it. type 3 is the device (visitor) account.
 */
public class UserInfoBean {
    private String userId = "";
    private String wxId = "";
    private String name = "";
    private String imgUrl = "";
    /**
     * type defaults to 0, which is not the visitor value 3.
     */
    private int type;

    public UserInfoBean() {
    }

    public UserInfoBean(String userId, String wxId, String name, String imgUrl, int type) {
        this.userId = userId;
        this.wxId = wxId;
        this.name = name;
        this.imgUrl = imgUrl;
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public String getWxId() {
        return wxId;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getType() {
        return type;
    }
}
