package com.umeng.socialize.a;

/**
 * Stand-in for the Umeng social SDK's SocializeException (obfuscated com.umeng.socialize.a.a_2),
 * which the app only receives as a callback parameter.
 */
public class a_2 extends Exception {
}
