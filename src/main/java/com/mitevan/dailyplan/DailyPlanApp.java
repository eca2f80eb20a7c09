/*
 * Sets up process-wide state when the application starts: it keeps itself as a static singleton,
 * fills Globals with the preference stores, the version name and a shared Gson, syncs
 * OpenUDIDManager, and then opens the database for the current account. Activities and DAOs read
 * these Globals afterwards, so onCreate has to run before any of them.
 */
package com.mitevan.dailyplan;

import android.app.Activity;
import android.app.Application;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.mitevan.lib_basic.OpenUDIDManager;
import com.mitevan.dailyplan.model.login.model.LoginModel;

import java.util.ArrayList;
import java.util.List;

public class DailyPlanApp extends Application {

    /**
     * Assigned only in onCreate, so getInstance returns null before the Application has been
     * created.
     */
    private static DailyPlanApp sInstance;

    /**
     * Activities passed to addActivity, kept in the order they were added.
     */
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
        Globals.gson = new Gson();
        OpenUDIDManager.sync(this);

        // 当前账号的数据库：登录用户用 user_id，否则用访客的
        LoginModel.setDatabase(LoginModel.getUserId().equals("") ? "guest" : LoginModel.getUserId(), this);
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }
}
