/*
 * Extends Activity directly, while AppCompat's class extends FragmentActivity.
 */
package android.support.v7.app;

import android.app.Activity;

/**
 * Stand-in for the support library's AppCompatActivity: a framework Activity whose support action
 * bar hands on to the framework action bar.
 */
public class AppCompatActivity extends Activity {

    private ActionBar mSupportActionBar;

    public ActionBar getSupportActionBar() {
        if (mSupportActionBar == null) {
            mSupportActionBar = new ActionBar(getActionBar());
        }
        return mSupportActionBar;
    }
}
