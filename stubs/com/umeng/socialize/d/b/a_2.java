package com.umeng.socialize.d.b;

import com.umeng.socialize.media.ShareContent;

/**
 * Stand-in for the Umeng social SDK's CircleShareContent (obfuscated com.umeng.socialize.d.b.a_2).
 */
public class a_2 extends ShareContent {
}
