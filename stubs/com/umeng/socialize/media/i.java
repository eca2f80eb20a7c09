package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng social SDK's QZoneShareContent (obfuscated com.umeng.socialize.media.i).
 */
public class i extends ShareContent {
}
