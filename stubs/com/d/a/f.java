package com.d.a;

/**
 * Stand-in name for Gson (obfuscated com.d.a.f). Its members hand on to the served Gson as
 * their callers join the build.
 */
public class f {
}
