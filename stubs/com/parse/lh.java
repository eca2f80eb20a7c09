package com.parse;

/**
 * Stand-in for the Parse push SDK's ParsePush (obfuscated com.parse.lh): subscribing and
 * unsubscribing a channel do nothing; no push service exists here.
 */
public class lh {

    /** subscribeInBackground */
    public static void a(String channel) {
    }

    /** unsubscribeInBackground */
    public static void b(String channel) {
    }
}
