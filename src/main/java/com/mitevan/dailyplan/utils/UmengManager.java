/*
 * Wraps the analytics and social-share SDK calls used by the app. Counting events go through
 * sendCountEvent and sendComputeEvent to MobclickAgent, and the two sendToUmeng overloads time a
 * measure screen from its stored start timestamp and report whole seconds with an entry/mode
 * attribute map. Sharing starts at setUmengShare, which reveals the common share button and runs
 * openShare on each click; openShare registers platform handlers and per-platform content on the
 * one static mController, opens the share panel and reports the result as a "Share" event.
 * getShareContent and getUrl build the share text and link from their entities, and getUrl, like
 * openShare, prefers server global settings when their response code is 1.
 */
package com.mitevan.dailyplan.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.mitevan.dailyplan.R;
import com.mitevan.dailyplan.db.dao.GlobalSettingDAO;
import com.mitevan.dailyplan.model.entity.umeng.UMShareContentEntity;
import com.mitevan.dailyplan.model.entity.umeng.UMShareUrlEntity;
import com.mitevan.dailyplan.model.entity.umeng.UmengShareEntity;
import com.mitevan.dailyplan.model.measure.activity.MeasureActivity;
import com.mitevan.dailyplan.model.measure.activity.MeasureAnalysisActivity;
import com.mitevan.dailyplan.model.netdata.GlobalSettingsResp;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.HashMap;
import java.util.Random;

/**
 * 友盟管理类
 *
 */
public class UmengManager {
    /**
     * Single static controller shared by every call; openShare reconfigures its platforms and
     * share media on each call before opening the panel.
     */
    public static final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    /**
     * 友盟统计事件
     * @param context 上下文
     * @param eventId 事件id
     * @param key 属性
     * @param value 值
     */
    public static void sendCountEvent(Context context, String eventId, String key, String value) {
        // Wraps exactly one key/value pair as the event's attribute map.
        HashMap<String, String> data = new HashMap<>();
        data.put(key, value);
        MobclickAgent.onEvent(context, eventId, data);
    }

    /**
     * 友盟统计
     * @param context 上下文
     * @param eventId 事件id
     * @param data 数据
     * @param value 参数
     */
    public static void sendComputeEvent(Context context, String eventId, HashMap<String, String> data, int value) {
        // The int value is the numeric measure attached to the event, such as the whole seconds
        // passed in by sendToUmeng.
        MobclickAgent.onEventValue(context, eventId, data, value);
    }

    /**
     * 测试统计用的hashmap
     */
    public static HashMap<String, String> umengMeasureMap(String entry, String mode) {
        // Fixed attribute names: "Entry" carries where the screen was opened from, "Done" carries
        // the mode the caller passes.
        HashMap<String, String> data = new HashMap<>();
        data.put("Entry", entry);
        data.put("Done", mode);
        return data;
    }

    /**
     * 监测测试
     *
     * @param activity 上下文
     * @param mode     模式
     */
    public static void sendToUmeng(MeasureActivity activity, String mode) {
        // Milliseconds since the activity's recorded start; the division to seconds truncates
        // before the int cast, so 61,900 ms is reported as 61.
        long elapsed = System.currentTimeMillis() - activity.mUmengTimestamp;
        sendComputeEvent(
                activity,
                "",
                umengMeasureMap(activity.mUmengEntry, mode),
                (int) (elapsed / 1000)
        );
    }

    /**
     * 监测分析
     *
     * @param activity 上下文
     * @param mode     模式
     */
    public static void sendToUmeng(MeasureAnalysisActivity activity, String mode) {
        // Identical to the MeasureActivity overload; the overloads exist because the timestamp and
        // entry fields are read from two different activity classes.
        long elapsed = System.currentTimeMillis() - activity.mUmengTimestamp;
        sendComputeEvent(
                activity,
                "",
                umengMeasureMap(activity.mUmengEntry, mode),
                (int) (elapsed / 1000)
        );
    }

    /**
     * 开启分享
     *
     * @param entity 实体类对象
     */
    public static void openShare(final UmengShareEntity entity) {
        // A null entity makes the call do nothing.
        if (entity != null) {
            final Activity activity = entity.activity;
            String url;
            String content;

            // Drops the Tencent Weibo platform from the panel's platform list before the others
            // are set up.
            mController.getConfig().removePlatform(SHARE_MEDIA.TENCENT);

            // Null or empty content falls back to the app name string resource.
            if (entity.content == null || entity.content.length() == 0)
                content = activity.getString(R.string.app_name);
            else
                content = entity.content;

            // A null url becomes "" so every setTargetUrl call and the Weibo text concatenation
            // below get a string rather than null or the text "null".
            if (entity.url == null)
                url = "";
            else
                url = entity.url;

            // 添加微信平台
            UMImage umImage = new UMImage(activity, R.drawable.umeng_share);

            // Handlers must be added to the SDK before openShare so their platforms appear in the
            // panel.
            new UMWXHandler(
                    activity,
                    activity.getString(R.string.weixin_appid),
                    activity.getString(R.string.weixin_secret))
                    .addToSocialSDK();

            WeiXinShareContent weixinContent = new WeiXinShareContent();
            weixinContent.setShareContent(content);
            weixinContent.setShareImage(umImage);
            weixinContent.setTargetUrl(url);
            weixinContent.setTitle("我的上岸计划");
            mController.setShareMedia(weixinContent);

            // 添加微信朋友圈平台
            UMWXHandler circleMedia = new UMWXHandler(
                    activity,
                    activity.getString(R.string.weixin_appid),
                    activity.getString(R.string.weixin_secret));

            // A second WeChat handler in circle mode; its content uses the fixed store link, not
            // url.
            circleMedia.setToCircle(true);
            circleMedia.addToSocialSDK();
            CircleShareContent weixinCircleContent = new CircleShareContent();
            weixinCircleContent.setShareContent(content);
            weixinCircleContent.setShareImage(umImage);
            weixinCircleContent.setTargetUrl("http://android.myapp.com/myapp/detail.htm?apkName=com.mitevan.dailyplan");
            weixinCircleContent.setTitle("我的上岸计划");
            mController.setShareMedia(weixinCircleContent);

            // 添加QQ平台
            new UMQQSsoHandler(activity, activity.getString(R.string.qq_appid), activity.getString(R.string.qq_appkey)).addToSocialSDK();
            QQShareContent qqShareContent = new QQShareContent();
            qqShareContent.setShareContent(content);
            qqShareContent.setShareImage(umImage);
            qqShareContent.setTargetUrl(url);
            qqShareContent.setTitle("我的上岸计划");
            mController.setShareMedia(qqShareContent);

            // 添加QQ空间平台
            new QZoneSsoHandler(activity, activity.getString(R.string.qq_appid), activity.getString(R.string.qq_appkey)).addToSocialSDK();
            QZoneShareContent qqZoneShareContent = new QZoneShareContent();
            qqZoneShareContent.setShareContent(content);
            qqZoneShareContent.setShareImage(umImage);
            qqZoneShareContent.setTargetUrl(url);
            qqZoneShareContent.setTitle("我的上岸计划");
            mController.setShareMedia(qqZoneShareContent);

            // 添加新浪微博
            mController.getConfig().setSsoHandler(new SinaSsoHandler());
            SinaShareContent sinaContent = new SinaShareContent();
            sinaContent.setTitle("我的上岸计划");

            String sinaText;
            String iosUrl = "https://itunes.apple.com/cn/app/shang-ji-hua-gong-wu-yuan/idYOUR_APP_ID?mt=8";
            String androidUrl = "http://android.myapp.com/myapp/detail.htm?apkName=com.mitevan.dailyplan";

            // Defaults stay unless local settings exist and report response code 1, in which case
            // both store links come from the server.
            GlobalSettingsResp globalSettingsResp = GlobalSettingDAO.getGlobalSettingsResp();

            if (globalSettingsResp != null && globalSettingsResp.getResponse_code() == 1) {
                iosUrl = globalSettingsResp.getApp_ios_url();
                androidUrl = globalSettingsResp.getApp_android_url();
            }

            // content is changed only after the other platforms' content objects were filled, so
            // this suffix reaches the Weibo text alone.
            if ("measure_analysis".equals(entity.from))
                content += "戳右看看：";

            // Joins tag, content, url, attribution, both store links and a closing tag with no
            // separators in between.
            sinaText = "#上岸计划#" +
                    content +
                    url +
                    "(分享自@示例账号)" +
                    "ios：" + iosUrl +
                    "安卓：" + androidUrl +
                    "#公考要过，就用示例#";

            sinaContent.setShareContent(sinaText);
            sinaContent.setShareImage(new UMImage(
                    activity,
                    R.drawable.umeng_weibo_share
            ));
            mController.setShareMedia(sinaContent);

            // The SDK's own toast is turned off; the listener's onStart shows the app's toast
            // instead.
            mController.getConfig().closeToast();
            mController.openShare(activity, new SocializeListeners.SnsPostListener() {
                @Override
                public void onStart() {
                    ToastManager.showToast(activity, "分享中……");
                }

                @Override
                public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity responseEntity) {
                    // type stays null when entity.from matches none of the five sources, and that
                    // null is put into the map as is.
                    String type = null;
                    String action;

                    if ("measure_analysis".equals(entity.from))
                        type = "Answer";
                    else if ("plan_intro".equals(entity.from))
                        type = "Intro";
                    else if ("knowledge_point".equals(entity.from))
                        type = "Point";
                    else if ("hotpoint".equals(entity.from))
                        type = "Hotpoint";
                    else if ("quiz".equals(entity.from))
                        type = "Quiz";

                    // Only result code 200 counts as success, recorded as "1"; any other code
                    // records "0".
                    if (eCode == 200)
                        action = "1";
                    else
                        action = "0";

                    HashMap<String, String> data = new HashMap<>();
                    data.put("Type", type);
                    data.put("Action", action);
                    data.put("SNS", platform.name());
                    MobclickAgent.onEvent(entity.activity, "Share", data);
                }
            });
        }
    }

    /**
     * 获取分享内容
     *
     * @param entity 实体类对象
     */
    public static String getShareContent(UMShareContentEntity entity) {
        String content;
        // A null entity or null type gives an empty string rather than reaching the switch, which
        // would throw on a null string.
        if (entity == null || entity.type == null) {
            content = "";
        } else {
            switch (entity.type) {
                case "news":
                    content = "给我三分钟，一天要闻批阅完成~";
                    break;

                case "knowledge_point":
                    content = "拿下了" + entity.name + "知识点，感觉自己棒棒哒！";
                    break;

                case "hotpoint":
                    content = "原来" + entity.name + "在申论和面试时要这样解读！想不到吧~";
                    break;

                case "quiz":
                    // accuracy is formatted by Utils.rateToString and embedded in the sentence.
                    content = "测测学过的知识点，正确率" + Utils.rateToString(entity.accuracy) + "，fighting！";
                    break;

                case "measure_analysis":
                    String[] candidate = {
                            "检验学霸的唯一标准就是做对题目，我出一道考考你？接招吗？",
                            "发现一道比较难的题目，我可是做对了哦，你呢？",
                            "长得美的这道题都做对了，比如我~~",
                            "这道题我用时不到一分钟哦，看看你是不是比我快？"
                    };
                    Random random = new Random();
                    // nextInt(4) returns 0 to 3, so each call picks one of the four lines at
                    // random.
                    int index = random.nextInt(candidate.length);
                    content = candidate[index];
                    break;

                case "plan_intro":
                    content = "千里之行，始于足下，今天开始备战公考了！";
                    break;

                // Any type not listed above gets this generic line.
                default:
                    content = "特别的我完成了特别的任务！";
                    break;
            }
        }

        return content;
    }

    /**
     * Shows the common share button and binds it to openShare; a null entity leaves the button
     * untouched.
     */
    public static void setUmengShare(final UmengShareEntity entity) {
        if (entity != null) {
            // The entity's activity layout must contain an ImageView with id common_share for the
            // cast and calls below to work.
            ImageView shareBtn = (ImageView) entity.activity.findViewById(R.id.common_share);
            shareBtn.setVisibility(View.VISIBLE);
            shareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // openShare runs on every click, so entity fields are read at click time, not
                    // when the listener is set.
                    openShare(entity);
                }
            });
        }
    }

    /**
     * 获取分享链接
     *
     * @param shareUrlEntity 分享链接实体类对象
     */
    public static String getUrl(UMShareUrlEntity shareUrlEntity) {
        String shareURL;

        // A null entity yields an empty URL.
        if (shareUrlEntity == null) {
            shareURL = "";
        } else {
            // Question links append question_id directly; an id of 42 gives a link ending in
            // question_id=42.
            if ("measure_analysis".equals(shareUrlEntity.type)) {
                shareURL = "http://share.app.example/question.php?question_id=" + shareUrlEntity.question_id;
            } else {
                // Default site link, replaced by the server share URL only when the local settings
                // exist and their response code is 1.
                shareURL = "http://www.app.example";
                GlobalSettingsResp globalSettingsResp = GlobalSettingDAO.getGlobalSettingsResp();
                if (globalSettingsResp != null && globalSettingsResp.getResponse_code() == 1) {
                    shareURL = globalSettingsResp.getApp_share_url();
                }
            }
        }

        return shareURL;
    }
}
