/*
 * Launch screen: it requests promotion data, shows the promotion image if the response has one,
 * and then opens MainActivity, with AppGuideActivity on top of it on the first launch.
 * SplashActivityPromoteListener and SplashActivityImageListener call back into showPromoteImg and
 * skipToMainActivity. MsgHandler handles countdown messages on the main looper and reads the
 * static mSec without holding the activity strongly.
 */
package com.mitevan.dailyplan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitevan.dailyplan.Globals;
import com.mitevan.dailyplan.R;
import com.mitevan.lib_basic.ImageManager;
import com.mitevan.lib_course.promote.PromoteModel;
import com.mitevan.lib_course.promote.PromoteResp;

import java.lang.ref.WeakReference;

/**
 * 启动页：推广图片和倒计时，之后进入首页（第一次启动时先看引导页）
 */
public class SplashActivity extends Activity {

    /** 倒计时秒数 */
    static int mSec;

    TextView mTextView;
    ImageView mImageView;
    PromoteResp mPromoteResp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mTextView = (TextView) findViewById(R.id.splash_countdown);
        mImageView = (ImageView) findViewById(R.id.splash_image);
        // Reset on every create, because the static value outlives any single activity instance.
        mSec = 3;
        new PromoteModel(this).getPromoteData(new SplashActivityPromoteListener(this));
    }

    /**
     * Defaults to true, so a fresh install with no stored flag counts as a first start until
     * AppGuideActivity writes false.
     */
    static boolean isFirstStart() {
        return Globals.sharedPreferences.getBoolean("is_first_start", true);
    }

    void showPromoteImg(PromoteResp response) {
        // A response with no image leaves nothing to show, so the splash moves on at once.
        if (response.getImage() == null) {
            skipToMainActivity();
            return;
        }
        mImageView.setVisibility(View.VISIBLE);
        ImageManager.displayImage(this, response.getImage().getImage_url(), mImageView,
                new SplashActivityImageListener(this, response.getImage()));
    }

    void toMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
    }

    /**
     * MainActivity is started before the guide so the guide sits on top and closing it returns to
     * the home screen. finish() keeps the splash off the back stack.
     */
    void skipToMainActivity() {
        toMainActivity();
        if (isFirstStart()) {
            startActivity(new Intent(this, AppGuideActivity.class));
        }
        finish();
    }

    /**
     * 0：倒计时走一秒；1：倒计时结束
     */
    static class MsgHandler extends Handler {

        /**
         * A weak reference, so a pending message does not keep a destroyed splash alive;
         * handleMessage drops the message once the splash is gone or finishing.
         */
        private final WeakReference<SplashActivity> mActivity;
        private final TextView mTextView;

        MsgHandler(SplashActivity activity, TextView textView) {
            // Bound to the main looper, so the TextView is only touched on the UI thread.
            super(Looper.getMainLooper());
            mActivity = new WeakReference<>(activity);
            mTextView = textView;
        }

        @Override
        public void handleMessage(Message msg) {
            SplashActivity activity = mActivity.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // what 0 shows the current mSec, and any other value ends the splash.
            if (msg.what == 0) {
                mTextView.setText(String.valueOf(mSec));
            } else {
                activity.skipToMainActivity();
            }
        }
    }
}
