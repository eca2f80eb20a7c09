/*
 * Draws the image unclipped; the library rounds its corners or makes it oval.
 */
package com.makeramen.roundedimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the RoundedImageView library's view (com.makeramen.roundedimageview): a plain
 * framework ImageView; the round clipping of the avatar is left out.
 */
public class RoundedImageView extends ImageView {

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
