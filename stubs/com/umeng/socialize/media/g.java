package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng social SDK's QQShareContent (obfuscated com.umeng.socialize.media.g).
 */
public class g extends ShareContent {
}
