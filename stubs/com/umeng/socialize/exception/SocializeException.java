package com.umeng.socialize.exception;

/**
 * Stand-in for the Umeng social SDK's SocializeException, which the app only receives as a
 * callback parameter.
 */
public class SocializeException extends Exception {
}
