package com.mitevan.dailyplan;

import android.app.Activity;
import android.app.Application;
import android.preference.PreferenceManager;

import com.d.a.f;
import com.mitevan.lib_basic.OpenUDIDManager;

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
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }
}
