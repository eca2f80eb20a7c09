package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng social SDK's SinaShareContent (obfuscated com.umeng.socialize.media.n).
 */
public class n extends ShareContent {
}
