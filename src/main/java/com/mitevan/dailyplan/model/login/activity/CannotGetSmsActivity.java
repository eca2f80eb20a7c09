/*
 * Shows the help screen for users who receive no SMS verification code. It is built like the email
 * variant: a fixed prompt plus the service_qq number, long-press handling through CommonModel, and
 * registration with DailyPlanApp. It also reports the page and its visibility to Umeng and
 * TalkingData analytics.
 */
package com.mitevan.dailyplan.model.login.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

import com.mitevan.dailyplan.DailyPlanApp;
import com.mitevan.dailyplan.R;
import com.mitevan.dailyplan.model.business.CommonModel;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

public class CannotGetSmsActivity extends AppCompatActivity {

    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_cannot_get_sms);
        CommonModel.setActionBar(CannotGetSmsActivity.this);
        textView = (TextView) findViewById(R.id.cannotget_smscode_qq);
        // The prompt and the service_qq resource are joined with \n, so the number shows on a line
        // of its own.
        textView.setText("如果仍然无法收到短信验证码，请联系客服QQ:\n" + getString(R.string.service_qq));
        CommonModel.setTextLongClickCopy(textView);
        DailyPlanApp.getInstance().addActivity(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause, so that start and end
        // are paired for the same page.
        MobclickAgent.onPageStart("CannotGetSmsActivity");
        MobclickAgent.onResume(this);
        TCAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This mirrors onResume step for step, so each resume recorded by both analytics agents is
        // closed by a matching pause.
        MobclickAgent.onPageEnd("CannotGetSmsActivity");
        MobclickAgent.onPause(this);
        TCAgent.onPause(this);
    }
}
