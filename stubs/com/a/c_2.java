package com.a;

import android.content.Context;

/**
 * Stand-in name for ActiveAndroid's Configuration (obfuscated com.a.c_2): which database file to
 * open. a_2 is its Builder.
 */
public class c_2 {

    final Context context;
    final String name;
    final int version;

    private c_2(a_2 builder) {
        context = builder.context;
        name = builder.name;
        version = builder.version;
    }

    public static class a_2 {

        private final Context context;
        private String name = "Application.db";
        private int version = 1;

        public a_2(Context context) {
            this.context = context.getApplicationContext();
        }

        /** setDatabaseName */
        public a_2 a(String name) {
            this.name = name;
            return this;
        }

        /** setDatabaseVersion */
        public a_2 b(int version) {
            this.version = version;
            return this;
        }

        /** create */
        public c_2 a() {
            return new c_2(this);
        }
    }
}
