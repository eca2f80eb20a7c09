/*
 * Account details screen. A user who is not logged in is sent to LoginActivity and this screen
 * closes before any view is wired. Text fields are filled in onResume, not onCreate, so changes
 * made on screens opened from here, such as binding a phone number, show when the user comes back.
 */
package com.mitevan.dailyplan.model.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.mitevan.dailyplan.R;
import com.mitevan.dailyplan.model.business.CommonModel;
import com.mitevan.dailyplan.model.login.model.LoginModel;
import com.mitevan.dailyplan.model.login.model.netdata.UserInfoModel;
import com.mitevan.lib_login.activity.BindingMobileActivity;

/**
 * 账号信息：头像、昵称、手机号、邮箱、学号，绑定手机号，退出登录
 */
public class UserInfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_user_info);
        CommonModel.setActionBar(this);
        setTitle("账号信息");
        // 未登录时没有账号可显示：去登录
        if (!LoginModel.isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }

        // The avatar is loaded once. The text fields are refreshed on every resume.
        LoginModel.setAvatar(this, (RoundedImageView) findViewById(R.id.userinfo_avatar));
        findViewById(R.id.userinfo_btn_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(UserInfoActivity.this, BindingMobileActivity.class));
            }
        });
        findViewById(R.id.userinfo_btn_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginModel.showLogoutAlert(UserInfoActivity.this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the refresh when the activity is already finishing.
        if (isFinishing()) {
            return;
        }
        // A missing user-info object or a missing mail becomes an empty string, so the label never
        // shows the text null.
        UserInfoModel userInfoModel = LoginModel.getUserInfoM();
        // The number must not be null, because equals is called on it below to choose whether the
        // bind button is shown.
        String mobile = LoginModel.getUserMobile();
        ((TextView) findViewById(R.id.userinfo_tv_nickname)).setText("昵称：" + LoginModel.getNickName());
        ((TextView) findViewById(R.id.userinfo_tv_mobile)).setText("手机号：" + mobile);
        ((TextView) findViewById(R.id.userinfo_tv_mail)).setText("邮箱："
                + (userInfoModel == null || userInfoModel.getMail() == null ? "" : userInfoModel.getMail()));
        ((TextView) findViewById(R.id.userinfo_tv_sno)).setText("学号：" + LoginModel.getSno());
        // 已绑定手机号时不再显示绑定入口
        findViewById(R.id.userinfo_btn_bind).setVisibility(mobile.equals("") ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
