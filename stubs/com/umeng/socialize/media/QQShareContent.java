package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng social SDK's QQShareContent.
 */
public class QQShareContent extends BaseShareContent {
}
