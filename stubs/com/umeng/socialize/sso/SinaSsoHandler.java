package com.umeng.socialize.sso;

/**
 * Stand-in for the Umeng social SDK's SinaSsoHandler.
 */
public class SinaSsoHandler extends UMSsoHandler {
}
