/*
 * Draws a plain horizontal bar; the library's corner radius and colour attributes are ignored.
 */
package com.akexorcist.roundcornerprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Stand-in for the RoundCornerProgressBar library view: a framework horizontal ProgressBar.
 */
public class RoundCornerProgressBar extends ProgressBar {

    public RoundCornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
