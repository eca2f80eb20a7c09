/*
 * Static helpers shared across screens, with no state of their own. They style the action bar and
 * text views and open the app-market page for rating. They also build share text and share links,
 * open the share panel, check for an old preferences file, show a guest prompt to register and
 * open the feedback screen with account details attached. getShareContent and getUrl build share
 * text and links separately; a share entity carrying them is handed to setUmengShare or openShare,
 * which pass it to UmengManager. Several helpers read login state from LoginModel, so that state
 * must be ready before they run.
 */
package com.mitevan.dailyplan.model.business;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.mitevan.dailyplan.R;
import com.mitevan.dailyplan.grade.ICommonCallback;
import com.mitevan.dailyplan.model.entity.umeng.UMShareContentEntity;
import com.mitevan.dailyplan.model.entity.umeng.UMShareUrlEntity;
import com.mitevan.dailyplan.model.entity.umeng.UmengShareEntity;
import com.mitevan.dailyplan.model.netdata.GlobalSettingsResp;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.UmengManager;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.dailyplan.model.login.activity.MobileRegisterActivity;
import com.mitevan.dailyplan.model.login.model.LoginModel;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Common module business logic.
 */
public class CommonModel {

    /**
     * 设置actionbar.
     * @param context AppCompatActivity
     */
    public static void setActionBar(final AppCompatActivity context) {
        // getSupportActionBar returns null when the activity's theme has no action bar, so this
        // and setBarTitle need a theme that provides one.
        context.getSupportActionBar()
                .setBackgroundDrawable(new ColorDrawable(context.getResources()
                        .getColor(R.color.actionbar_bg)));
        context.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * 为EditText hint值设置动画，点击时消失，输入框失去焦点时出现.
     */
    public static void setEditTextHintHideOnFocus(final EditText editText, final String hint) {
        // This replaces any focus listener already set on the field. A null hint is put back as an
        // empty string when focus leaves.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    editText.setHint("");
                } else {
                    editText.setHint(hint == null ? "" : hint);
                }
            }
        });
    }

    /**
     * 设置下划线.
     */
    public static void setTextUnderLine(TextView textView) {
        // setFlags replaces the paint's whole flag set with just the underline flag rather than
        // adding it to the flags already there.
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * 设置长按复制TextView文字.
     * @param textView TextView
     */
    public static void setTextLongClickCopy(TextView textView) {
        // setTextIsSelectable exists from API 11, the first level above GINGERBREAD_MR1; on older
        // devices the text stays unselectable.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            textView.setTextIsSelectable(true);
        }
    }

    /**
     * 设置页面title.
     * @param context AppCompatActivity
     * @param title String
     */
    public static void setBarTitle(AppCompatActivity context, String title) {
        context.getSupportActionBar().setTitle(title);
    }

    /**
     * 跳转到应用宝页面.
     */
    public static void skipToGrade(Activity activity, String packageName) {
        // A null or empty package name does nothing at all: no intent and no toast.
        if (packageName != null && packageName.length() != 0) {
            Intent yybIntent = new Intent(Intent.ACTION_VIEW);
            yybIntent.setData(Uri.parse("market://details?id=" + packageName));
            if (yybIntent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(yybIntent);
            } else {
                ToastManager.showToast(activity, "请安装应用市场……");
            }
        }
    }

    /**
     * 跳转到应用商店.添加回调.
     * @param context Context
     * @param packageName String
     * @param commonCallback ICommonCallback
     */
    public static void skipToGrade(Context context, String packageName, ICommonCallback commonCallback) {
        if (packageName != null && packageName.length() != 0) {
            Intent yybIntent = new Intent(Intent.ACTION_VIEW);
            yybIntent.setData(Uri.parse("market://details?id=" + packageName));
            if (yybIntent.resolveActivity(context.getPackageManager()) != null) {
                // The callback is told true just before the market page opens, and false before
                // the toast when no market app exists. A null callback is allowed, and an empty
                // package name calls neither.
                if (commonCallback != null) {
                    commonCallback.callback(true);
                }
                context.startActivity(yybIntent);
            } else {
                if (commonCallback != null) {
                    commonCallback.callback(false);
                }
                ToastManager.showToast(context, "请安装应用市场，如应用宝、百度手机助手、" +
                "360手机助手等……");
            }
        }
    }

    /**
     * 获取屏幕宽度.
     */
    public static int getScreenWidth(Activity activity) {
        return activity.getWindowManager().getDefaultDisplay().getWidth();
    }

    /**
     * 获取分享的内容.
     * @param umShareContentEntity UMShareContentEntity
     * @return String
     */
    public static String getShareContent(UMShareContentEntity umShareContentEntity) {
        String content = "";
        // A null entity or null type gives an empty string; a type that matches no case gets the
        // general default sentence.
        if (umShareContentEntity == null || umShareContentEntity.type == null) {
            return content;
        }
        switch (umShareContentEntity.type) {
            case "plan_intro":
                content = "千里之行，始于足下，今天开始备战公考了！";
                break;
            case "knowledge_point":
                // Accuracy is formatted with rateToString, so an accuracy of 0.9 shows as 90.0% in
                // the text.
                content = "拿下了知识点\"" + umShareContentEntity.name + "\"，" +
                        "正确率" + rateToString(umShareContentEntity.accuracy) + "，感觉自己" +
                        "棒棒哒！";
                break;
            case "hotpoint":
                content = "原来【" + umShareContentEntity.name + "】在申论和面试时要" +
                        "这样解读！想不到吧~";
                break;
            case "quiz":
                content = "测测学过的知识点，正确率" + rateToString(umShareContentEntity.accuracy) + "，" +
                        "fighting！";
                break;
            case "news":
                content = "给我三分钟，一天要闻批阅完成~";
                break;
            case "measure_analysis":
                String[] cards = new String[] {"检验学霸的唯一标准就是做对题目，我出一道考考你？接招吗？",
                                "发现一道比较难的题目，我可是做对了哦，你呢？",
                                "长得美的这道题都做对了，比如我~~",
                                "这道题我用时不到一分钟哦，看看你是不是比我快？"};
                // A new Random picks one of the four sentences on each call, so repeated shares of
                // the same question can get different text.
                Random random = new Random();
                int index = random.nextInt(cards.length);
                content = cards[index];
                break;
            default:
                content = "特别的我完成了特别的任务！";
                break;
        }
        return content;
    }

    /**
     * 打开友盟分享.添加分享按钮
     */
    public static void setUmengShare(final UmengShareEntity umengShareEntity) {
       if (umengShareEntity != null) {
           // The entity's activity must contain a common_share view. The view is made visible, and
           // each click opens the share panel with the entity given here.
           final ImageView btn = (ImageView) umengShareEntity.activity.findViewById(R.id.common_share);
           btn.setVisibility(View.VISIBLE);
           btn.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   NBSEventTraceEngine.onClickEventEnter(view, this);
                   openShare(umengShareEntity);
                   NBSEventTraceEngine.onClickEventExit();
               }
           });
       }
    }

    public static String getUrl(Context context, UMShareUrlEntity umShareUrlEntity) {
        String url = "";
        if (umShareUrlEntity == null) {
            return url;
        }
        // Global settings are a JSON string stored under the key global_setting, in the
        // preferences file of the same name. A missing entry reads as an empty string.
        String globalSettingsString = context.getSharedPreferences("global_setting",
                Context.MODE_PRIVATE).getString("global_setting", "");
        GlobalSettingsResp globalSettingsResp = GsonManager.getModel(
                globalSettingsString, GlobalSettingsResp.class);
        // A link is built only when the settings parse and report response_code 1; otherwise the
        // result stays empty. For measure_analysis the question id is appended to the question
        // share URL, so a base B and question_id 42 give B42. Every other type gets the general
        // app share URL.
        if (globalSettingsResp != null && globalSettingsResp.getResponse_code() == 1) {
           if ("measure_analysis".equals(umShareUrlEntity.type)) {
               url = globalSettingsResp.getQuestion_share_url() + umShareUrlEntity.question_id;
           } else {
               url = globalSettingsResp.getApp_share_url();
           }
        }
        return url;
    }

    /**
     * 打开分享界面.
     */
    public static void openShare(final UmengShareEntity umengShareEntity) {
        if (umengShareEntity != null) {
            // The image is optional; without a bitmap, a null image is set on the share entity.
            UMImage umImage = null;
            if (umengShareEntity.bitmap != null) {
               umImage = new UMImage(umengShareEntity.activity, umengShareEntity.bitmap);
            }
            UmengManager.UMShareEntity umShareEntity = new UmengManager.UMShareEntity()
                    .setTitle("我的上岸计划")
                    .setText(umengShareEntity.content)
                    .setTargetUrl(umengShareEntity.url)
                    .setUmImage(umImage);
            UmengManager.shareAction(umengShareEntity.activity, umShareEntity, "dailyplan");
        }
    }

    public static String rateToString(float rate) {
        // Multiplying by 100000, rounding to a whole number and dividing by 1000.0 turns a
        // fraction into a percentage with at most three decimals. For example, 0.87654 becomes
        // 87654, then 87.654, shown as 87.654%.
        return String.valueOf(
                (float) (Math.round(rate * 100000) / 1000.0)) + "%";
    }

    public static boolean isUpdateFromVersion1(Context context) {
        // The path starts from the parent of the files directory, where Android keeps the
        // shared_prefs folder. The result is true only if a preferences file named dailyplan_store
        // exists for this app.
        String path = context.getFilesDir().getParentFile().getAbsolutePath() + File.separator +
                "shared_prefs" + File.separator +"dailyplan_store.xml";
        File file = new File(path);
        return file.exists();
    }

    @SuppressWarnings("ConstantConditions")
    @SuppressLint("CommitPrefEdits")
    public static void showGuestUpdateToVersion2Alert(final Context context) {
        // The flag lives in its own preferences file and only the two buttons write it. A dialog
        // closed any other way, such as with the back key, leaves it false, and the prompt appears
        // again on the next call.
        final SharedPreferences sp = context.getSharedPreferences("dailyplan_2.0", Context.MODE_PRIVATE);
        boolean isUpdated = sp.getBoolean("update_to_version_2.0", false);
        // Logged-in users never see the prompt, and guests see it only until they tap either
        // button.
        if (!LoginModel.isLogin() && !isUpdated) {
            new AlertDialog.Builder(context)
                    .setTitle("提示")
                    .setMessage("新版上岸计划需注册后使用，现在注册可保存所有历史数据\n注意：用已有账号登录不会保存")
                    .setPositiveButton("去注册", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(context, MobileRegisterActivity.class);
                            context.startActivity(intent);
                            dialog.dismiss();
                            // commit writes the flag synchronously, before the click handler
                            // returns.
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putBoolean("update_to_version_2.0", true);
                            editor.commit();
                        }
                    })
                    .setNegativeButton("放弃所有数据", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putBoolean("update_to_version_2.0", true);
                            editor.commit();
                        }
                    })
                    .show();
        }
    }

    public static void initFeedback(Activity activity) {
        // FeedbackAPI is set up with the application context and the app key from resources;
        // skipToUmengFeedback calls this itself before opening the screen.
        FeedbackAPI.init(activity.getApplication(), activity.getString(R.string.ali_bc_appkey));
    }

    public static void skipToUmengFeedback(Activity activity) {
        initFeedback(activity);
        // If any put throws, the fields added so far are kept, and the feedback screen still opens
        // with that partial object.
        JSONObject feedbackJSON =  new JSONObject();
        try {
            feedbackJSON.put("userId", LoginModel.getUserId());
            feedbackJSON.put("sno", LoginModel.getSno());
            feedbackJSON.put("userMobile", LoginModel.getUserMobile());
            feedbackJSON.put("userName", LoginModel.getNickName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FeedbackAPI.setAppExtInfo(feedbackJSON);
        FeedbackAPI.openFeedbackActivity();
    }
}
