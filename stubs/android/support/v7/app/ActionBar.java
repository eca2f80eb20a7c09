package android.support.v7.app;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for the support library's ActionBar, returned by {@link b_2#getSupportActionBar()}
 * (its obfuscated name never appears in the code); hands on to the framework action bar.
 */
public class ActionBar {

    private final android.app.ActionBar mBar;

    ActionBar(android.app.ActionBar bar) {
        mBar = bar;
    }

    /** setTitle */
    public void a(CharSequence title) {
        if (mBar != null) {
            mBar.setTitle(title);
        }
    }

    /** setBackgroundDrawable */
    public void c(Drawable drawable) {
        if (mBar != null) {
            mBar.setBackgroundDrawable(drawable);
        }
    }

    /** setDisplayHomeAsUpEnabled */
    public void c(boolean showHomeAsUp) {
        if (mBar != null) {
            mBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
        }
    }
}
