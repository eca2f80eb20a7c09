/*
 * Every call is dropped when the activity has no framework action bar.
 */
package android.support.v7.app;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for the support library's ActionBar, returned by
 * {@link AppCompatActivity#getSupportActionBar()}; hands on to the framework action bar.
 */
public class ActionBar {

    private final android.app.ActionBar mBar;

    ActionBar(android.app.ActionBar bar) {
        mBar = bar;
    }

    public void setTitle(CharSequence title) {
        if (mBar != null) {
            mBar.setTitle(title);
        }
    }

    public void setBackgroundDrawable(Drawable drawable) {
        if (mBar != null) {
            mBar.setBackgroundDrawable(drawable);
        }
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        if (mBar != null) {
            mBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
        }
    }
}
