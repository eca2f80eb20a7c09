package com.g.c;

import android.view.View;

/**
 * Stand-in for NineOldAndroids' ViewHelper (obfuscated com.g.c.a_2); hands on to the framework
 * View property.
 */
public class a_2 {

    /** setScaleY */
    public static void h(View view, float scaleY) {
        view.setScaleY(scaleY);
    }
}
