package com.g.a.b.a;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * Stand-in name for Universal Image Loader's FailReason (obfuscated com.g.a.b.a.b_2); the
 * served library's class does the work.
 */
public class b_2 extends FailReason {

    public b_2(FailReason reason) {
        super(reason.getType(), reason.getCause());
    }
}
