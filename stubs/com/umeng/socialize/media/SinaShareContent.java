package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng social SDK's SinaShareContent.
 */
public class SinaShareContent extends BaseShareContent {
}
