package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Umeng social SDK's WBShareCallBackActivity, the screen Weibo returns to after
 * a share. No share is ever started, so there is no answer to hand on: it closes at once.
 */
public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
