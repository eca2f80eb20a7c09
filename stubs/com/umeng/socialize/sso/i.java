package com.umeng.socialize.sso;

/**
 * Stand-in for the Umeng social SDK's SinaSsoHandler (obfuscated com.umeng.socialize.sso.i).
 */
public class i extends u {
}
