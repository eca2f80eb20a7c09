/*
 * Carries only the database name and version; ActiveAndroid's Configuration also holds model
 * classes, type serializers and a cache size.
 */
package com.activeandroid;

import android.content.Context;

/**
 * Stand-in for ActiveAndroid's Configuration: which database file to open.
 */
public class Configuration {

    final Context context;
    final String name;
    final int version;

    private Configuration(Builder builder) {
        context = builder.context;
        name = builder.name;
        version = builder.version;
    }

    public static class Builder {

        private final Context context;
        private String name = "Application.db";
        private int version = 1;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder setDatabaseName(String name) {
            this.name = name;
            return this;
        }

        public Builder setDatabaseVersion(int version) {
            this.version = version;
            return this;
        }

        public Configuration create() {
            return new Configuration(this);
        }
    }
}
