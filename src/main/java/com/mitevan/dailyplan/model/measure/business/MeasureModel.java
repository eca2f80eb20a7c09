/*
 * Runs a timed question screen: it loads questions for a task, merges them with answers saved
 * earlier, shows them in a ViewPager, counts down the time and writes the answers back on save.
 * Every method is static and keeps its state in fields of the MeasureActivity it is given (entity,
 * current position, per-question timestamp, remaining duration, timer), plus one class-level click
 * flag. getData either starts a network request for "xueqian"/"xuehou" or calls setContent
 * directly for "quiz"; dealXueqianResp passes parsed questions to setContent. setContent builds
 * the answer maps, starts the countdown and fills the pager. Page changes and saveTest call
 * saveQuestionTime, so elapsed time is credited to the page being left; saveTest then stores the
 * answers as JSON keyed by type and finishes the activity. The rich-text helpers split a string
 * into text and image segments and add them to a container as views.
 */
package com.mitevan.dailyplan.model.measure.business;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.mitevan.dailyplan.R;
import com.mitevan.dailyplan.model.business.CommonModel;
import com.mitevan.dailyplan.model.measure.activity.MeasureActivity;
import com.mitevan.dailyplan.model.measure.activity.ScaleImageActivity;
import com.mitevan.dailyplan.model.measure.adapter.MeasureAdapter;
import com.mitevan.dailyplan.model.measure.db.PaperDAO;
import com.mitevan.dailyplan.model.measure.entity.MeasureEntity;
import com.mitevan.dailyplan.model.measure.netdata.AnswerM;
import com.mitevan.dailyplan.model.measure.netdata.MeasureRespModel;
import com.mitevan.dailyplan.model.measure.netdata.QuestionM;
import com.mitevan.dailyplan.network.Request;
import com.mitevan.dailyplan.thirdparty.richtext.ImageParser;
import com.mitevan.dailyplan.thirdparty.richtext.MatchInfo;
import com.mitevan.dailyplan.thirdparty.richtext.ParseManager;
import com.mitevan.lib_basic.ImageManager;
import com.mitevan.lib_basic.ProgressDialogManager;
import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_basic.gson.GsonManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.apmem.tools.layouts.FlowLayout;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * measureActivity的逻辑模块
 */
public class MeasureModel {

    /**
     * Static, so one flag is shared by every adapter and activity; while it is set, further option
     * taps are ignored.
     */
    private static boolean mOptionClick = false;

    /**
     * 设置点击选项
     */
    public static void optionOnClickAction(
            MeasureAdapter adapter,final TextView optionTextView) {

        // The flag is cleared only inside the delayed runnable, after performClick, so a second
        // tap within the 100 ms window does nothing.
        if (!mOptionClick) {
            mOptionClick = true;
            // Other options are cleared first so that only the tapped option shows as selected.
            adapter.resetOption();
            optionTextView.setSelected(true);
            // new Handler() binds to the calling thread's looper, so this must run on a thread
            // that has one, normally the UI thread. The flag is still set while performClick runs,
            // so if the view's listener calls back into this method, the nested call is ignored.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    optionTextView.performClick();
                    mOptionClick = false;
                }
            }, 100);
        }
    }

    /**
     * Shows a dialog that cannot be dismissed by back or an outside touch; its button is the only
     * way out, and pressing it restarts the countdown from activity.mDuration.
     */
    public static void pauseAlert(final MeasureActivity activity) {

        final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setCancelable(false);
        // The custom layout is set on the window after show(), because showing an AlertDialog
        // installs its default content; a layout set earlier would be replaced.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.measure_alert_pause);
        window.setBackgroundDrawableResource(R.color.transparency);

        TextView pauseBtn = (TextView) window.findViewById(R.id.alert_pause_tv);
        pauseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Resetting the timestamp keeps the time spent in the pause dialog out of the
                // current question's duration measured by saveQuestionTime.
                activity.mCurTimestamp = System.currentTimeMillis();
                startTimer(activity);
                alertDialog.dismiss();
            }
        });
    }

    /**
     * 获取习题
     */
    public static void getData(MeasureActivity activity) {

        // With no entity, or task_id 0, nothing is loaded and neither the timer nor the pager is
        // started.
        if (activity.mMeasureEntity == null || activity.mMeasureEntity.task_id == 0)
            return;

        // A switch on a null String throws NullPointerException, so null becomes ""; "" and any
        // other unknown type match no case, and nothing loads.
        if (activity.mMeasureEntity.type == null) {
            activity.mMeasureEntity.type = "";
        }

        switch (activity.mMeasureEntity.type) {
            case "xueqian":
                // The two network types show a blocking progress dialog and request the detail by
                // task id; the questions arrive later through mRequest's response handling, not in
                // this call.
                ProgressDialogManager.showProgressDialog(activity, true);
                activity.mRequest.getXueqianDetail(
                        String.valueOf(activity.mMeasureEntity.task_id));
                break;
            case "xuehou":
                ProgressDialogManager.showProgressDialog(activity, true);
                activity.mRequest.getXuehouDetail(String.valueOf(activity.mMeasureEntity.task_id));
                break;
            case "quiz":
                // Quiz questions are already held in the entity, so the content is built at once
                // without a request or a dialog.
                setContent(activity, activity.mMeasureEntity.questions);
                break;
        }
    }

    /**
     * 获取习题成功处理
     */
    public static void dealXueqianResp(MeasureActivity activity, JSONObject response) {

        if (response == null)
            return;

        // The whole response is parsed with Gson; a null model or any response_code other than 1
        // returns silently and leaves the pager empty.
        MeasureRespModel model = GsonManager.getModel(response.toString(),
                MeasureRespModel.class);

        if (model == null || model.getResponse_code() != 1)
            return;

        setContent(activity, model.getQuestions());

    }

    /**
     * Order matters: the answer list must exist before the timer starts and the adapter is built,
     * because both read it from the entity.
     */
    private static void setContent(MeasureActivity activity, ArrayList<QuestionM> questions) {

        // An empty or null list returns before the entity is changed, so no timer runs and no
        // pager is set.
        if (questions == null || questions.size() == 0) {
            return;
        }

        // Stored on the entity so that the adapter, getAnswerByPosition and saveTest all read the
        // same list.
        activity.mMeasureEntity.questions = questions;

        // 读取之前答题情况
        ArrayList<AnswerM> answerMs = getDBUserAnswer(activity.mMeasureEntity);
        // Saved answers are matched to questions by index, not by question id.
        activity.mMeasureEntity.user_answer_list = jointUserAnswer(questions, answerMs);

        // One minute per question: 5 questions give 300 seconds, shown as 5:00 by startTimer.
        activity.mDuration = activity.mMeasureEntity.questions.size() * 60;
        startTimer(activity);
        setViewPager(activity);
    }

    /**
     * Reads the record saved by saveTest for this task: a JSON object whose key is the entity type
     * and whose value is an array of AnswerM objects. An invalid entity gives an empty list.
     */
    private static ArrayList<AnswerM> getDBUserAnswer(MeasureEntity entity) {

        ArrayList<AnswerM> answerMs = new ArrayList<>();
        if (entity == null || entity.task_id == 0 || entity.type == null) {
            return answerMs;
        }

        // 读取之前答题情况
        String userAnswer = PaperDAO.getUserAnswer(entity.task_id);
        // Any JSONException, such as a missing key or bad JSON, is swallowed and returns the
        // answers parsed up to that point, possibly none; jointUserAnswer treats missing entries
        // as unanswered.
        try {
            JSONObject answerObject = new JSONObject(userAnswer);
            JSONArray answers = answerObject.getJSONArray(entity.type);
            for (int i = 0; i < answers.length(); i++) {
                JSONObject answerJs = answers.getJSONObject(i);
                AnswerM answerM = GsonManager.getModel(
                        answerJs.toString(), AnswerM.class);
                // Entries are added even if the model is null; jointUserAnswer treats a null entry
                // as unanswered at that index.
                answerMs.add(answerM);
            }
        } catch (JSONException ignored) {
        }

        return answerMs;
    }

    private static void setViewPager(final MeasureActivity activity) {

        // The adapter receives the entity's own question and answer lists.
        MeasureAdapter adapter = new MeasureAdapter(activity, activity.mMeasureEntity.questions,
                activity.mMeasureEntity.user_answer_list);
        activity.mViewPager.setAdapter(adapter);
        activity.mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // onPageSelected gets the new position while mCurPosition still holds the old one,
                // so the analytics event and the time are both recorded for the page being left.
                String answer = getAnswerByPosition(activity, activity.mCurPosition);

                HashMap<String, String> map = new HashMap<>();
                // The event reports "1" for a page with a non-empty answer and "0" for an
                // unanswered one.
                if (answer == null || answer.length() == 0) {
                    map.put("Answer", "0");
                } else {
                    map.put("Answer", "1");
                }
                MobclickAgent.onEvent(
                        activity, "Problem", map);

                // This must run before mCurPosition is updated on the next line, or the time would
                // be credited to the new page.
                saveQuestionTime(activity);
                activity.mCurPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // mCurPosition is set before setCurrentItem, so any page-selected callback that
        // setCurrentItem triggers treats the restored page as both old and new.
        activity.mCurPosition = PaperDAO.getLastPosition(activity.mMeasureEntity.task_id);
        activity.mViewPager.setCurrentItem(activity.mCurPosition);
    }

    /**
     * Returns null when the list is missing, the position is past its end, the entry is null, or
     * the stored value is not a String (the ClassCastException is caught). The position must not
     * be negative.
     */
    public static String getAnswerByPosition(MeasureActivity activity, int position) {

        HashMap<String, Object> answer = null;
        String answerStr = null;

        if (activity.mMeasureEntity.user_answer_list != null
                && position < activity.mMeasureEntity.user_answer_list.size()) {
            answer = activity.mMeasureEntity.user_answer_list.get(position);
            if (answer != null) {
                try {
                    answerStr = (String) answer.get("answer");
                } catch (Exception ignored) {

                }
            }
        }
        return answerStr;
    }

    /* 保存答题时间 */
    public static void saveQuestionTime(MeasureActivity activity) {

        // 统计每道题所用的时间
        int thisQuestionLastTime = (int) ((System.currentTimeMillis()
                - activity.mCurTimestamp) / 1000);
        // The timestamp is reset even when the method returns early, so the next measurement
        // always starts from now.
        activity.mCurTimestamp = System.currentTimeMillis();

        if (activity.mMeasureEntity == null
                || activity.mMeasureEntity.user_answer_list == null
                || activity.mMeasureEntity.user_answer_list.size() == 0) {
            return;
        }

        // mCurPosition must be a valid index into the answer list.
        HashMap<String, Object> answer = activity.mMeasureEntity.user_answer_list
                .get(activity.mCurPosition);

        int totalTime;
        // Time adds up across visits: a stored 30 plus 12 seconds now gives 42.
        if (answer.containsKey("duration")) {
            totalTime = (Integer) answer.get("duration") + thisQuestionLastTime;
        } else {
            totalTime = thisQuestionLastTime;
        }
        answer.put("duration", totalTime);
        // The map is changed in place; set stores the same object back at the same index.
        activity.mMeasureEntity.user_answer_list.set(activity.mCurPosition, answer);

    }

    /*
     * 拼凑习题列表和用户答案
     */
    public static ArrayList<HashMap<String, Object>> jointUserAnswer(
            ArrayList<QuestionM> questions, ArrayList<AnswerM> answersFromDB) {

        // Builds one map per question, in question order, so the result always has the same size
        // as questions; a null questions list gives an empty result.
        ArrayList<HashMap<String, Object>> userAnswers = new ArrayList<>();

        if (questions != null) {
            for (int i = 0, size = questions.size(); i < size; i++) {

                QuestionM question = questions.get(i);
                HashMap<String, Object> answerMap = new HashMap<>();

                if (question != null) {
                    answerMap.put("id", question.getId());
                    answerMap.put("right_answer", question.getAnswer());
                    answerMap.put("note_id", question.getNote_id());
                    answerMap.put("category_id", question.getCategory_id());
                } else {
                    // A null question still gets a map, with placeholder values, so that later
                    // indexes stay aligned.
                    answerMap.put("id", 0);
                    answerMap.put("right_answer", "right_answer");
                    answerMap.put("note_id", 0);
                    answerMap.put("category_id", 0);
                }

                // With 3 questions and 2 saved answers, the third map gets duration 0 and an empty
                // answer.
                if (answersFromDB == null || i >= answersFromDB.size()
                        || answersFromDB.get(i) == null) {
                    answerMap.put("duration", 0);
                    answerMap.put("answer", "");
                } else {

                    AnswerM tmp = answersFromDB.get(i);
                    answerMap.put("duration", tmp.getDuration());
                    answerMap.put("answer", tmp.getAnswer());
                }

                userAnswers.add(answerMap);
            }
        }

        return userAnswers;
    }

    /**
     * The remaining time is split into the static MeasureActivity.mMins and mSec: a duration of
     * 125 gives 2 minutes and 5 seconds.
     */
    private static void startTimer(final MeasureActivity activity) {

        MeasureActivity.mMins = activity.mDuration / 60;
        MeasureActivity.mSec = activity.mDuration % 60;

        // Any running timer is cancelled first, so only one task decrements the shared counters.
        if (activity.mTimer != null) {
            activity.mTimer.cancel();
            activity.mTimer = null;
        }

        // The task runs on the Timer's own thread and only sends messages to activity.mHandler,
        // which does the UI work. The zero delay makes the first tick fire at once.
        activity.mTimer = new Timer();
        activity.mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                --MeasureActivity.mSec;
                --activity.mDuration;
                // Traced from 0:01: the first tick shows 0:00; the next makes mSec -1, so mMins
                // becomes -1 and mSec 59, a TICK is sent, and then the timer stops and MSG_TIME_UP
                // is sent.
                if (MeasureActivity.mSec < 0) {
                    --MeasureActivity.mMins;
                    MeasureActivity.mSec = 59;
                    activity.mHandler.sendEmptyMessage(MeasureActivity.MSG_TICK);
                    if (MeasureActivity.mMins < 0) {
                        activity.mTimer.cancel();
                        activity.mHandler.sendEmptyMessage(MeasureActivity.MSG_TIME_UP);
                    }
                } else {
                    activity.mHandler.sendEmptyMessage(MeasureActivity.MSG_TICK);
                }
            }
        }, 0, 1000);
    }

    /*
     * 解析文本中的图片给container addView进ImageView
      * @param copyable 是否可以复制
     */
    public static void addRichTextToContainer(final Activity activity, LinearLayout container,
                                              String rcStr, boolean copyable) {

        // A null or empty string adds nothing to the container.
        if (rcStr == null || rcStr.length() <= 0) {
            return;
        }

        Request request = new Request(activity);
        ImageParser imgParser = new ImageParser(activity);

        ParseManager pm = new ParseManager();
        // The parser splits the string into segments typed as plain text or image; for image
        // segments the text holds the image address.
        ArrayList<ParseManager.ParsedSegment> psList = pm.parse(imgParser, rcStr);

        // Every segment is placed in one FlowLayout, which wraps text and images onto new lines as
        // needed; it is added to the container only after all segments.
        FlowLayout lineLayout = new FlowLayout(activity);
        AbsListView.LayoutParams gvLayoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        lineLayout.setLayoutParams(gvLayoutParams);
        lineLayout.setGravity(Gravity.CENTER_VERTICAL);

        for (final ParseManager.ParsedSegment ps : psList) {

            if (ps.text == null || ps.text.length() == 0) {
                continue;
            }

            if (MatchInfo.MatchType.None == ps.type) {

                TextView tv = new TextView(activity);
                tv.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // Plain text is shown at 17sp in the common text colour and can be copied by a
                // long press when copyable is true.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                tv.setTextColor(activity.getResources().getColor(R.color.common_text));
                tv.setText(ps.text);
                lineLayout.addView(tv);
                if (copyable) {
                    CommonModel.setTextLongClickCopy(tv);
                }

            } else if (MatchInfo.MatchType.Image == ps.type) {

                final ImageView iv = new ImageView(activity);
                iv.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // A loading placeholder is shown until ImageManager loads the image into the same
                // view.
                iv.setImageResource(R.drawable.measure_loading_img);
                lineLayout.addView(iv);

                // 低于此高度的图片放大显示
                int h = activity.getResources().getDisplayMetrics().heightPixels - 50;
                // 20% of the screen height minus 50 px: on a 1920 px screen this is 374 px.
                final float minHeight = (float) (0.2 * h);

                new ImageLoader.ImageListener() {
                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                        Bitmap bmp = response.getBitmap();
                        if (bmp == null) {
                            return;
                        }

                        int w = bmp.getWidth();
                        int h = bmp.getHeight();

                        if (h < minHeight) {
                            Matrix matrix = new Matrix();
                            matrix.postScale(2, 2); // 长和宽放大缩小的比例
                            bmp = Bitmap.createBitmap(bmp, 0, 0, w, h, matrix, true);
                        }

                        iv.setImageBitmap(bmp);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                };

                ImageManager.displayImage(activity, ps.text.toString(), iv);
                // Tapping an image opens ScaleImageActivity with the image address in the "imgUrl"
                // extra.
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(activity, ScaleImageActivity.class);
                        intent.putExtra("imgUrl", ps.text.toString());
                        activity.startActivity(intent);
                    }
                });

            }
        }

        container.addView(lineLayout);
    }

    /*
     * 解析文本中的图片给container addView进ImageView
     */
    public static void addRichTextToContainer(final Activity activity, LinearLayout container,
                                              String text, boolean copyable, String tag) {

        // text must be non-empty and tag non-null; tag is only checked for null here.
        if (text != null && text.length() > 0 && tag != null) {

            Request request = new Request(activity);

            FlowLayout lineLayout = new FlowLayout(activity);
            AbsListView.LayoutParams gvLayoutParams = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            lineLayout.setLayoutParams(gvLayoutParams);
            lineLayout.setGravity(Gravity.CENTER_VERTICAL);

            // The text must contain the two-character marker "#%"; the part before it becomes a
            // prefix and the part after it is parsed like the other overload.
            int index = text.indexOf("#%");

            // For "A.#%body" the prefix is "A.  " (two spaces added), shown at 22sp with a size
            // span across the whole string.
            String tagStr = text.substring(0, index) + "  ";
            TextView tipTV = new TextView(activity);
            Spannable sp = new SpannableString(tagStr);
            sp.setSpan(new AbsoluteSizeSpan(Utils.sp2px(activity, 22)), 0, tagStr.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tipTV.setTextColor(activity.getResources().getColor(R.color.common_text));
            tipTV.setText(sp);
            lineLayout.addView(tipTV);

            String effectiveStr = text.substring(index + 2, text.length());

            // When nothing follows the marker, the method returns before container.addView, so the
            // prefix is not added either.
            if (effectiveStr.length() == 0) {
                return;
            }

            ImageParser imgParser = new ImageParser(activity);

            ParseManager pm = new ParseManager();
            ArrayList<ParseManager.ParsedSegment> psList = pm.parse(imgParser, effectiveStr);

            // Same segment handling as the other overload: text segments become TextViews and
            // image segments become tappable ImageViews.
            for (final ParseManager.ParsedSegment ps : psList) {

                if (ps.text == null || ps.text.length() == 0) {
                    continue;
                }

                if (MatchInfo.MatchType.None == ps.type) {

                    TextView tv = new TextView(activity);
                    tv.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                    tv.setTextColor(activity.getResources().getColor(R.color.common_text));
                    tv.setText(ps.text);
                    lineLayout.addView(tv);
                    if (copyable) {
                        CommonModel.setTextLongClickCopy(tv);
                    }

                } else if (MatchInfo.MatchType.Image == ps.type) {

                    final ImageView iv = new ImageView(activity);
                    iv.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    iv.setImageResource(R.drawable.measure_loading_img);
                    lineLayout.addView(iv);

                    // 低于此高度的图片放大显示
                    int h = activity.getResources().getDisplayMetrics().heightPixels - 50;
                    final float minHeight = (float) (0.2 * h);

                    new ImageLoader.ImageListener() {
                        @Override
                        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                            Bitmap bmp = response.getBitmap();
                            if (bmp == null) {
                                return;
                            }

                            int w = bmp.getWidth();
                            int h = bmp.getHeight();

                            if (h < minHeight) {
                                Matrix matrix = new Matrix();
                                matrix.postScale(2, 2); // 长和宽放大缩小的比例
                                bmp = Bitmap.createBitmap(bmp, 0, 0, w, h, matrix, true);
                            }

                            iv.setImageBitmap(bmp);
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    };

                    ImageManager.displayImage(activity, ps.text.toString(), iv);
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(activity, ScaleImageActivity.class);
                            intent.putExtra("imgUrl", ps.text.toString());
                            activity.startActivity(intent);
                        }
                    });

                }
            }

            container.addView(lineLayout);
        }
    }

    /*
     * 转化list中的回答为AnswerM类型
     */
    public static ArrayList<AnswerM> getAnswers(ArrayList<HashMap<String, Object>> userAnswers) {

        // Produces one AnswerM per map in list order, which is the order of the questions.
        ArrayList<AnswerM> answers = new ArrayList<>();

        if (userAnswers == null || userAnswers.size() == 0) {
            return answers;
        }

        for (HashMap<String, Object> map : userAnswers) {

            AnswerM an = new AnswerM();

            // A null map still adds an empty AnswerM so that later answers keep their index.
            if (map == null) {
                answers.add(an);
                continue;
            }

            // If a cast fails, the exception is caught and the AnswerM keeps the fields set before
            // the failure; it is still added.
            try {

                an.setId((Integer) map.get("id"));

                String userAnswer = (String) map.get("answer");
                an.setAnswer(userAnswer);

                // 保存正确性
                String rightAnswer = (String) map.get("right_answer");
                // An empty answer always counts as wrong: "B" against "B" sets is_wrong false,
                // while "" or "C" sets it true.
                if (userAnswer != null && userAnswer.length() > 0
                        && userAnswer.equals(rightAnswer)) {
                    an.setIs_wrong(false);
                } else {
                    an.setIs_wrong(true);
                }

                an.setDuration((Integer) map.get("duration"));

            } catch (Exception ignored) {

            }

            answers.add(an);

        }

        return answers;
    }

    /*
     * 保存习题数据
     */
    public static void saveTest(MeasureActivity activity) {
        // With no entity the activity closes without saving anything.
        if (activity.mMeasureEntity == null) {
            activity.finish();
        } else {

            // The time on the page being left is added before the answers are serialized.
            saveQuestionTime(activity);

            // 拼凑数据
            ArrayList<AnswerM> answers = getAnswers(activity.mMeasureEntity.user_answer_list);
            // 将json数组存入

            JSONObject answerObj = new JSONObject();
            // Each AnswerM goes through Gson to a string and is then parsed back into org.json; if
            // that fails, an empty object takes its place so positions still match the questions.
            JSONArray answerArray = new JSONArray();
            for (AnswerM am : answers) {
                String answerStr = GsonManager.modelToString(am);
                try {
                    JSONObject answerJson = new JSONObject(answerStr);
                    answerArray.put(answerJson);
                } catch (JSONException e) {
                    answerArray.put(new JSONObject());
                }
            }
            try {
                // The type is the key that getDBUserAnswer reads back for the same task.
                answerObj.put(activity.mMeasureEntity.type, answerArray);
            } catch (JSONException ignored) {
            }

            PaperDAO.saveUserAnswer(activity.mMeasureEntity.task_id, answerObj.toString());
            // The current page is saved so that setViewPager opens on it next time.
            PaperDAO.saveLastPosition(activity.mMeasureEntity.task_id, activity.mCurPosition);
            activity.finish();
        }
    }

}
