package com.a;

import com.activeandroid.Model;

/** Stand-in name for ActiveAndroid's Model (obfuscated com.a.f_2). */
public class f_2 extends Model {
}
