package com.umeng.socialize.d.b;

import com.umeng.socialize.media.ShareContent;

/**
 * Stand-in for the Umeng social SDK's WeiXinShareContent (obfuscated com.umeng.socialize.d.b.c).
 */
public class c extends ShareContent {
}
