package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng social SDK's SocializeEntity, which the app only receives as a callback
 * parameter.
 */
public class SocializeEntity {
}
