package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng social SDK's platform enum SHARE_MEDIA (obfuscated
 * com.umeng.socialize.bean.i): the platforms the app names.
 */
public enum i {
    TENCENT,
    WEIXIN,
    SINA
}
