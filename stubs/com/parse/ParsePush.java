/*
 * Both calls do nothing here, while Parse changes the installation's channels.
 */
package com.parse;

/**
 * Stand-in for the Parse push SDK's ParsePush: subscribing and unsubscribing a channel do
 * nothing; no push service exists here.
 */
public class ParsePush {

    public static void subscribeInBackground(String channel) {
    }

    public static void unsubscribeInBackground(String channel) {
    }
}
