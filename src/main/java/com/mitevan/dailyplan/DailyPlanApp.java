package com.mitevan.dailyplan;

import android.app.Activity;
import android.app.Application;
import android.preference.PreferenceManager;

import com.a.a_2;
import com.a.c_2;
import com.d.a.f;
import com.mitevan.lib_basic.OpenUDIDManager;
import com.mitevan.lib_login.model.business.LoginModel;

import java.util.ArrayList;
import java.util.List;

public class DailyPlanApp extends Application {

    private static DailyPlanApp sInstance;

    private final List<Activity> mActivities = new ArrayList<>();

    public static DailyPlanApp getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        Globals.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        Globals.knowledgePointProgress = getSharedPreferences("knowledge_point_progress", MODE_PRIVATE);
        Globals.reportErrorQuestions = getSharedPreferences("report_error_questions", MODE_PRIVATE);
        Globals.appVersion = BuildConfig.VERSION_NAME;
        Globals.gson = new f();
        OpenUDIDManager.sync(this);

        // 当前账号的数据库：登录用户用 user_id，否则用访客的
        a_2.a(new c_2.a_2(this).a(LoginModel.isLogin() ? LoginModel.getUserId() : "guest").b(3).a());
        Globals.db_initialize = true;
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }
}
