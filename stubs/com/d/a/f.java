package com.d.a;

/**
 * Stand-in name for Gson under another build's name (obfuscated com.d.a.f); the same class as
 * {@link com.c.a.k}, which hands on to the served Gson.
 */
public class f extends com.c.a.k {
}
