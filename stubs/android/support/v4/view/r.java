package android.support.v4.view;

import android.view.MenuItem;

/**
 * Stand-in for the support library's MenuItemCompat (obfuscated android.support.v4.view.r):
 * hands on to the framework MenuItem.
 */
public class r {

    /** setShowAsAction */
    public static void a(MenuItem item, int actionEnum) {
        item.setShowAsAction(actionEnum);
    }
}
