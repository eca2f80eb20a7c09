/*
 * Shows a help screen for users who receive no email: it sets the action bar, appends the support
 * QQ number to a fixed prompt, hands that text view to CommonModel.setTextLongClickCopy, and
 * registers itself with DailyPlanApp.
 */
package com.mitevan.dailyplan.model.login.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

import com.mitevan.dailyplan.DailyPlanApp;
import com.mitevan.dailyplan.R;
import com.mitevan.dailyplan.model.business.CommonModel;

public class CannotGetEmailActivity extends AppCompatActivity {

    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_cannot_get_email);

        CommonModel.setActionBar(CannotGetEmailActivity.this);
        textView = (TextView) findViewById(R.id.cannotget_email_qq);
        // The number comes from the service_qq string resource, and the \n puts it on its own line
        // under the prompt.
        textView.setText("如果仍然无法收到邮件，请联系客服QQ:\n" + getString(R.string.service_qq));
        CommonModel.setTextLongClickCopy(textView);
        DailyPlanApp.getInstance().addActivity(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home (up) button is handled; it closes the screen, and the superclass result is
        // still returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
