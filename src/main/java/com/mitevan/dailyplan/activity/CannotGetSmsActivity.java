package com.mitevan.dailyplan.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

import com.mitevan.dailyplan.R;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

/**
 * 收不到验证码引导Activity
 */
public class CannotGetSmsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cannot_get_sms);

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.login_bg)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView cannotGetSmsTextView = (TextView) findViewById(R.id.cannotget_sms_serviceqq);
        // The label is built at runtime from the service_qq string, so the shown number follows
        // that value, not the layout.
        cannotGetSmsTextView.setText("客服QQ号：" + getString(R.string.service_qq));
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        TCAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        TCAgent.onPause(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) button closes this screen. Every item, home included, is still passed to
        // the superclass.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
