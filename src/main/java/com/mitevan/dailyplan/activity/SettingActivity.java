/*
 * Runs the settings screen: it reads the sound and push flags from the shared preferences to set
 * two checkboxes, and writes each toggle back under the same key. Four rows open the account,
 * feedback, FAQ and about screens. Each row or toggle the user touches sets its key in mUmengMap
 * from "0" to "1". On leaving by the up button or by back, the whole map goes out as one "Setting"
 * analytics event. showSno runs in onCreate and again in every onResume to show the stored student
 * number and let the user copy it.
 */
package com.mitevan.dailyplan.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.ClipboardManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitevan.dailyplan.Globals;
import com.mitevan.dailyplan.R;
import com.mitevan.dailyplan.db.dao.UserDAO;
import com.mitevan.dailyplan.db.model.User;
import com.mitevan.dailyplan.model.business.CommonModel;
import com.mitevan.dailyplan.model.login.activity.LoginActivity;
import com.mitevan.dailyplan.model.login.activity.UserInfoActivity;
import com.mitevan.dailyplan.model.login.model.LoginModel;
import com.mitevan.dailyplan.model.login.model.netdata.UserInfoModel;
import com.mitevan.dailyplan.utils.ToastManager;
import com.google.gson.Gson;
import com.parse.ParsePush;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 「设置」-页面
 */
public class SettingActivity extends AppCompatActivity {

    private TextView mTvSno;
    private RelativeLayout mRlSno;
    /**
     * One entry per tracked row or toggle, "1" once touched during this visit; nothing resets an
     * entry to "0" while the activity lives, so repeated taps still report just "1".
     */
    HashMap<String, String> mUmengMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        CommonModel.setActionBar(this);

        final RelativeLayout rl_user_setting = (RelativeLayout) findViewById(R.id.setting_usersetting);
        TextView tv_version = (TextView) findViewById(R.id.setting_version_value);
        RelativeLayout rl_feedback = (RelativeLayout) findViewById(R.id.setting_feedback);
        final RelativeLayout rl_qa = (RelativeLayout) findViewById(R.id.setting_qa);
        final RelativeLayout rl_aboutus = (RelativeLayout) findViewById(R.id.setting_aboutus);
        mTvSno = (TextView) findViewById(R.id.setting_sno_value);
        mRlSno = (RelativeLayout) findViewById(R.id.setting_sno);
        CheckBox voiceCheckBox = (CheckBox) findViewById(R.id.setting_voice_checkbox);
        CheckBox remind_checkbox = (CheckBox) findViewById(R.id.setting_push);
        final TextView tv_voice = (TextView) findViewById(R.id.setting_voice_tv);

        // Every key starts at "0", so the sent event always carries all seven keys and marks only
        // the touched ones with "1"; "Version" is never set to "1" in this class.
        mUmengMap = new HashMap<>();
        mUmengMap.put("Account", "0");
        mUmengMap.put("Sound", "0");
        mUmengMap.put("Remind", "0");
        mUmengMap.put("FAQ", "0");
        mUmengMap.put("Feedback", "0");
        mUmengMap.put("About", "0");
        mUmengMap.put("Version", "0");

        // Must come after mTvSno and mRlSno are looked up above, because showSno writes to both.
        showSno();
        tv_version.setText(Globals.appVersion);

        // voice checkbox
        boolean isAudioOpen = Globals.sharedPreferences.getBoolean("is_audio_open", true);
        // The read defaults to true, so with no stored value the box starts checked and the label
        // reads as open.
        if (isAudioOpen) {
            voiceCheckBox.setChecked(true);
            tv_voice.setText(getString(R.string.setting_voice_open));
        } else {
            voiceCheckBox.setChecked(false);
            tv_voice.setText(getString(R.string.setting_voice_close));
        }
        voiceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @SuppressLint("CommitPrefEdits")
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The row counts as touched whichever way the box is flipped.
                mUmengMap.put("Sound", "1");
                if (isChecked) {
                    // Label, toast and stored flag change together, so after a restart the box is
                    // set from the same "is_audio_open" key read above.
                    SharedPreferences.Editor editor = Globals.sharedPreferences.edit();
                    editor.putBoolean("is_audio_open", true);
                    editor.commit();
                    tv_voice.setText(getString(R.string.setting_voice_open));
                    ToastManager.showToast(SettingActivity.this, getString(R.string.setting_voice_open));
                } else {
                    SharedPreferences.Editor editor = Globals.sharedPreferences.edit();
                    editor.putBoolean("is_audio_open", false);
                    editor.commit();
                    tv_voice.setText(getString(R.string.setting_voice_close));
                    ToastManager.showToast(SettingActivity.this, getString(R.string.setting_voice_close));
                }
            }
        });

        // push checkbox
        boolean isPushOpen = Globals.sharedPreferences.getBoolean("isPushOpen", true);
        // Also defaults to true, so push shows as on until the user turns it off once.
        if (isPushOpen)
            remind_checkbox.setChecked(true);
        else
            remind_checkbox.setChecked(false);
        remind_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SuppressLint("CommitPrefEdits")
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mUmengMap.put("Remind", "1");
                // One editor serves both branches and is committed once below, whichever branch
                // ran.
                SharedPreferences.Editor editor = Globals.sharedPreferences.edit();
                if (isChecked) {
                    // The subscribe or unsubscribe call runs in the background, while the flag is
                    // written at once without waiting for its outcome.
                    ParsePush.subscribeInBackground("");
                    editor.putBoolean("isPushOpen", true);
                } else {
                    ParsePush.unsubscribeInBackground("");
                    editor.putBoolean("isPushOpen", false);
                }
                editor.commit();
            }
        });

        // 「账号设置」
        rl_user_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mUmengMap.put("Account", "1");
                // Guests are sent to login with request code 10 and extra "from" = "setting",
                // after the login analytics tag is set in Globals; signed-in users go straight to
                // the user info screen.
                if (LoginModel.isGuest()) {
                    Globals.umeng_login_event = "RegLogAcc";
                    Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                    intent.putExtra("from", "setting");
                    startActivityForResult(intent, 10);
                } else {
                    Intent intent = new Intent(SettingActivity.this, UserInfoActivity.class);
                    startActivity(intent);
                }
            }
        });

        // 「意见回馈」 -> Umeng回馈页
        rl_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUmengMap.put("Feedback", "1");
                CommonModel.skipToUmengFeedback(SettingActivity.this);
            }
        });

        // 帮助
        rl_qa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mUmengMap.put("FAQ", "1");
                Intent intent = new Intent(SettingActivity.this, QaActivity.class);
                startActivity(intent);
            }
        });

        // 「关于我们」
        rl_aboutus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mUmengMap.put("About", "1");
                Intent intent = new Intent(SettingActivity.this, AboutUsActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereading here lets the number show a user record saved while the login or user info
        // screen was in front.
        showSno();
        MobclickAgent.onResume(this);
        TCAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        TCAgent.onPause(this);
    }

    // back
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button sends the event and finishes, then still hands the item to the superclass.
        if (item.getItemId() == android.R.id.home) {
            sendToUmeng();
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    // back
    @Override
    public void onBackPressed() {
        // The hardware back path sends the same event, so both exits report the map once before
        // the screen closes.
        sendToUmeng();
        super.onBackPressed();
    }

    /**
     * Sends the touched-row map as a single "Setting" event and records "Setting" as the last
     * event name in Globals.
     */
    private void sendToUmeng() {
        MobclickAgent.onEvent(SettingActivity.this, "Setting", mUmengMap);
        Globals.umeng_quiz_lastevent = "Setting";
    }

    /**
     * With no stored user, the row keeps its layout text and gets no click listener; otherwise the
     * user's JSON in currentUser.user is parsed with Gson and its sno is shown as text.
     */
    private void showSno() {
        User currentUser = UserDAO.findById();

        if(currentUser != null) {
            Gson gson = new Gson();
            final UserInfoModel userInfoModel = gson.fromJson(currentUser.user,UserInfoModel.class);
            mTvSno.setText(String.valueOf(userInfoModel.getSno()));
            // Each call replaces the listener, so a click always copies the number from the most
            // recent parse.
            mRlSno.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The android.text ClipboardManager takes and returns plain text, so setText
                    // copies the number as a string.
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(String.valueOf(userInfoModel.getSno()));

                    // The message reads the text back from the clipboard, so it shows exactly what
                    // was copied.
                    new AlertDialog.Builder(SettingActivity.this)
                            .setTitle("提示")
                            .setMessage("您的学号(" + cmb.getText() + ")已经复制到剪切板~")
                            .setPositiveButton("好哒", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create().show();
                }
            });
        }
    }
}
