/*
 * Decides whether the today-plan cover is shown, and fills it with the user's data. setContent
 * sends the exam title, the day interval, the nickname and the avatar to the fragment for a
 * logged-in user, or switches it to guest mode. isShowCover and updateStatus share the private
 * "todayplan_store" preferences: updateStatus records that the cover was seen, and isShowCover
 * reads that record back. For a logged-in user the record is the exam code plus a date string. For
 * a guest it is a single flag.
 */
package com.mitevan.dailyplan.todayplan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.mitevan.lib_basic.ImageManager;
import com.mitevan.lib_basic.Utils;
import com.mitevan.dailyplan.model.login.model.LoginModel;
import com.mitevan.dailyplan.model.login.model.netdata.UserExamInfoModel;

public class TodayPlanCoverModel {

    /**
     * Owning fragment that receives the display calls and supplies the Context and the avatar
     * ImageView.
     */
    private TodayPlanCoverFragment mFragment;

    private static final String TODAYPLAN_STORE = "todayplan_store";
    private static final String PARAM_USER_EXAM_CODE = "user_exam_code";
    private static final String PARAM_GUEST_SHOW = "guest_show";
    private static final String PARAM_USER_EXAM_UPDATE_DATE = "user_exam_update_date";

    public TodayPlanCoverModel(TodayPlanCoverFragment fragment) {
        mFragment = fragment;
    }

    public void setContent() {

        if (LoginModel.isLogin()) {

            //显示普通用户
            UserExamInfoModel examModel = LoginModel.getExamInfo();
            String title = "";
            long interval = 0;
            // With no exam info, the fragment still gets called, with an empty title and an
            // interval of 0.
            if (examModel != null) {
                title = examModel.getName();
                interval = Utils.getBetweenDays(examModel.getDate());
            }
            String userName = LoginModel.getNickName();

            // 显示头像
            showAvatar();
            mFragment.showCommonUser(title, interval, userName);
        } else {
            //游客模式
            mFragment.showGuest();
        }
    }

    private void showAvatar() {

        String avatar = LoginModel.getUserAvatar();
        // A null or empty avatar skips the image load, so the ImageView keeps whatever it already
        // shows.
        if (avatar != null && avatar.length() != 0) {
            ImageManager.displayImage(mFragment.getContext(), avatar, mFragment.getIvAvatar());
        }
    }


    public boolean isLogin() {
        return LoginModel.isLogin();
    }

    @SuppressLint("CommitPrefEdits")
    public static boolean isShowCover(Context context) {

        boolean isShow = true;

        SharedPreferences spf = getSP(context);
        if (LoginModel.isLogin()) {
            String userExamCodeSP = spf.getString(PARAM_USER_EXAM_CODE, "");
            // A stored exam code equal to the current one hides the cover, and the date is not
            // consulted. String.equals returns false for a null argument, so a null current code
            // never matches here.
            if (userExamCodeSP.equals(LoginModel.getUserExamCode())) {
                isShow = false;
            } else {
                String dateSp = spf.getString(PARAM_USER_EXAM_UPDATE_DATE, "");
                // An empty date means updateStatus never ran for a logged-in user, so the cover
                // stays shown.
                if (dateSp.length() != 0) {
                    long dateInterval = Utils.getDateInterval(Utils.stringToDate(dateSp), Utils.getCurDate());
                    if (dateInterval < 1) {
                        isShow = false;
                    }
                }
            }
        } else {
            // Defaults to true, so a guest sees the cover until updateStatus writes false.
            isShow = spf.getBoolean(PARAM_GUEST_SHOW, true);
        }
        return isShow;
    }

    public static SharedPreferences getSP(Context context) {
        return context.getSharedPreferences(TODAYPLAN_STORE,Context.MODE_PRIVATE);
    }

    public static void updateStatus(Context context){

        SharedPreferences spf = getSP(context);
        String curDate = Utils.getCurDateString();

        // The curDate string is read back in isShowCover through Utils.stringToDate, so callers of
        // this overload must pass the same format that Utils.getCurDateString produces.
        updateStatus(spf,curDate);
    }

    @SuppressLint("CommitPrefEdits")
    public static void updateStatus(SharedPreferences spf,String curDate) {

        SharedPreferences.Editor editor = spf.edit();

        if (LoginModel.isLogin()) {
            editor.putString(PARAM_USER_EXAM_CODE,LoginModel.getUserExamCode());
            editor.putString(PARAM_USER_EXAM_UPDATE_DATE,curDate);
        } else {
            editor.putBoolean(PARAM_GUEST_SHOW, false);
        }

        // commit writes synchronously, so an isShowCover call made right after sees the new
        // values.
        editor.commit();
    }
}
