package com.mitevan.dailyplan.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.mitevan.dailyplan.R;
import com.mitevan.dailyplan.adapter.MeasureAdapter;
import com.mitevan.dailyplan.dao.AnswerRecorder;
import com.mitevan.dailyplan.model.MeasureModel;
import com.mitevan.dailyplan.model.db.Zhenti;
import com.mitevan.dailyplan.model.netdata.measure.MeasureQuestionModel;
import com.mitevan.dailyplan.model.netdata.measure.MeasureRespModel;
import com.mitevan.dailyplan.network.RequestCallback;
import com.mitevan.dailyplan.network.TaskCollectRequest;
import com.mitevan.dailyplan.utils.LoadingIndicator;
import com.google.gson.Gson;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 测评闯关页面
 */
public class MeasureActivity extends android.support.v7.app.b_2 implements RequestCallback {

    public int taskId;
    public String taskDate;
    public String from;
    private ViewPager viewPager;
    private MeasureModel measureModel;
    public Gson gson;
    String totalTime;
    Timer timer;
    /**
     * The timer sends 1, so STATE_FIRST must keep that value or ticks stop updating the menu.
     */
    private static final int STATE_FIRST = 1;
    private static final int STATE_SECOND = 2;
    /**
     * Elapsed time. It is written on the Timer thread and read in the handler.
     */
    int minutes = 0, seconds = 0;

    // 每秒刷新菜单中显示的计时
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        // Formats the counters as two-digit "mm:ss", e.g. minutes 3, seconds 7 gives "03:07".
        // Minutes of 100 or more print in full.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case STATE_FIRST:
                    String minutesStr = "";
                    minutesStr = minutes < 10 ? "0" + minutes : minutes + "";
                    String secondStr = "";
                    secondStr = seconds < 10 ? "0" + seconds : seconds + "";
                    String ms = minutesStr + ":" + secondStr;
                    totalTime = ms;
                    // Makes onCreateOptionsMenu run again so the new totalTime is shown.
                    MeasureActivity.this.invalidateOptionsMenu();
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measure);

        getSupportActionBar().c(new ColorDrawable(getResources().getColor(R.color.login_bg)));
        getSupportActionBar().c(true);

        viewPager = (ViewPager) findViewById(R.id.measure_viewpager);
        measureModel = new MeasureModel(this);
        gson = new Gson();

        TaskCollectRequest mTaskCollectRequest = new TaskCollectRequest(this, this);
        from = getIntent().getStringExtra("from");
        taskId = getIntent().getIntExtra("task_id", 0);
        taskDate = getIntent().getStringExtra("task_date");

        // "from" picks the question source. "xueqian" and "xuehou" fetch from the network first.
        // "quiz" loads stored questions at once. Null or any other value loads nothing and leaves
        // the pager empty.
        if (from != null && from.equals("xueqian")) {
            LoadingIndicator.show(this);
            mTaskCollectRequest.getXueqianDetail(String.valueOf(taskId));
        } else if (from != null && from.equals("xuehou")) {
            LoadingIndicator.show(this);
            mTaskCollectRequest.getXuehouDetail(String.valueOf(taskId));
        } else if (from != null && from.equals("quiz")) {
            // Only the quiz path starts from a passed "mm:ss", so only it runs the timer.
            totalTime = getIntent().getStringExtra("total_time");
            loadQuestions();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        TCAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        TCAgent.onPause(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Cleared on every rebuild so repeated invalidations don't pile up time items. A null or
        // empty time shows no item.
        menu.clear();
        if (totalTime != null && !totalTime.equals("")) {
            android.support.v4.view.r.a(menu.add(totalTime), 2);
        }

        return super.onCreateOptionsMenu(menu);
    }

    // 触发菜单项后的回调
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }

        return super.onOptionsItemSelected(item);
    }

    // 装载题目
    private void loadQuestions() {

        // Each stored Zhenti holds one question as JSON in topic. A null result gives an empty
        // pager titled "1/0".
        List<Zhenti> zhenti = AnswerRecorder.getQuestions(taskId, from);
        List<MeasureQuestionModel> measureQuestionModels = new ArrayList<>();

        if (zhenti != null) {
            for (int i = 0; i < zhenti.size(); i++) {
                String questionJson = zhenti.get(i).topic;
                measureQuestionModels.add(gson.fromJson(questionJson, MeasureQuestionModel.class));
            }
        }

        MeasureAdapter viewPagerAdapter =
                new MeasureAdapter(
                        this,
                        measureQuestionModels);

        viewPagerAdapter.from = from;
        viewPagerAdapter.taskId = taskId;
        // Set when the questions are shown, not when the activity is created.
        viewPagerAdapter.startTime = System.currentTimeMillis();
        viewPagerAdapter.init();
        viewPagerAdapter.setViewPager(viewPager);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setOffscreenPageLimit(1);
        // The counter is 1-based: page 0 shows "1/N".
        getSupportActionBar().a(1 + "/" + measureQuestionModels.size());

        if (totalTime != null && !totalTime.equals("")) {
            // totalTime must be "m:s" with integer parts, e.g. "05:30" gives 5 and 30. A missing
            // colon or non-numeric part throws.
            String minute = totalTime.substring(0, totalTime.indexOf(":"));
            String second = totalTime.substring(totalTime.indexOf(":") + 1);
            minutes = Integer.parseInt(minute);
            seconds = Integer.parseInt(second);

            // Cancelling first keeps a second load from leaving two timers ticking the same
            // counters.
            if (timer != null) {
                timer.cancel();
            }

            timer = new Timer();
            // The first tick fires at once, so "05:30" is first shown as "05:31".
            timer.schedule(new TimerTask() {
                public void run() {
                    seconds++;
                    // Seconds roll over at 60: 05:59 becomes 06:00.
                    if (seconds == 60) {
                        minutes++;
                        seconds = 0;
                    }
                    handler.sendEmptyMessage(1);
                }

            }, 0, 1000);
        }

        // 页面切换监听器
        viewPager.setOnPageChangeListener(
                new android.support.v4.view.ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(
                            int position,
                            float positionOffset,
                            int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        getSupportActionBar()
                                .a((position + 1) + "/" + measureQuestionModels.size());
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
    }


    @Override
    public void requestCompleted(JSONObject js, String flag) {

        // A null body, another flag or a non-1 response code loads nothing. The indicator is
        // dismissed in every case.
        if (js != null) {
            if (flag.equals("xueqian_detail") || flag.equals("xuehou_detail")) {
                MeasureRespModel mMeasureRespModel = gson.fromJson(js.toString(), MeasureRespModel.class);
                // The response list is only handed to saveToDB. loadQuestions reads through
                // AnswerRecorder, so saving must come first.
                if (mMeasureRespModel.getResponse_code() == 1) {
                    List<MeasureQuestionModel> measureQuestionModels = mMeasureRespModel.getQuestions();
                    measureModel.saveToDB(measureQuestionModels);
                    loadQuestions();
                }
            }
        }

        LoadingIndicator.dismiss();
    }

    @Override
    public void requestCompleted(JSONArray js, String flag) {
        LoadingIndicator.dismiss();
    }

    @Override
    public void requestEndedWithError(com.c.a.w error, String flag) {
        // On a failed request, whatever questions AnswerRecorder already returns for this task are
        // shown.
        loadQuestions();
        LoadingIndicator.dismiss();
    }
}
