/*
 * Confirmation screen shown after a reset-password mail is sent. It puts the address from the
 * "user_email" extra into the message and links to a help screen for when no mail arrives.
 */
package com.mitevan.dailyplan.model.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.mitevan.dailyplan.R;
import com.mitevan.dailyplan.model.business.CommonModel;

/**
 * 邮箱找回密码：重置邮件已发出
 */
public class EmailResetPwdActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_email_reset);
        // The action bar must be set up before setTitle so the title shows in it.
        CommonModel.setActionBar(this);
        setTitle(R.string.login_forget_pwd);

        ((TextView) findViewById(R.id.emailreset_tv_msg)).setText("重置密码的邮件已发送到 "
                + getIntent().getStringExtra("user_email") + "，请按邮件提示设置新密码");
        // Opens the help screen on top of this one, which stays in the back stack.
        findViewById(R.id.emailreset_tv_cannot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(EmailResetPwdActivity.this, CannotGetEmailActivity.class));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen, and the event is still passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
