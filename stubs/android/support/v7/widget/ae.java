package android.support.v7.widget;

import android.content.Context;

/**
 * Stand-in for the support library's LinearLayoutManager under its obfuscated name (ae); the same
 * class as {@link LinearLayoutManagerEx}.
 */
public class ae extends LinearLayoutManagerEx {

    public ae(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
