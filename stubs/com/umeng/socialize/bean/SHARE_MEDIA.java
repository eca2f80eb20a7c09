package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng social SDK's platform enum SHARE_MEDIA: the platforms the app names.
 */
public enum SHARE_MEDIA {
    TENCENT,
    WEIXIN,
    SINA
}
