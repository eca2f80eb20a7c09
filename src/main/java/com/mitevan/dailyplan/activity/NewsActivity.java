/*
 * Shows one reading task. onCreate requests the task's article by id, and the reply is rendered in
 * a WebView by setContent. setContent also starts a per-second countdown that keeps the finish
 * button locked for an estimated reading time, and sets up audio playback of the article. Timer
 * ticks post TIME_ON and TIME_OUT to the static MsgHandler. After time-out, pressing the finish
 * button submits completion. A successful reply marks the task finished locally, prepares sharing
 * and sets result code 10, carrying the analytics flags held in mUmengMap. The task id, countdown,
 * request object and finish button are static so the static handler can reach them.
 */
package com.mitevan.dailyplan.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitevan.dailyplan.Globals;
import com.mitevan.dailyplan.R;
import com.mitevan.dailyplan.db.dao.TaskDAO;
import com.mitevan.dailyplan.model.business.CollectModel;
import com.mitevan.dailyplan.model.business.CommonModel;
import com.mitevan.dailyplan.model.entity.umeng.UMShareContentEntity;
import com.mitevan.dailyplan.model.entity.umeng.UMShareUrlEntity;
import com.mitevan.dailyplan.model.entity.umeng.UmengShareEntity;
import com.mitevan.dailyplan.model.login.model.netdata.CommonResponseModel;
import com.mitevan.dailyplan.model.netdata.news.NewsDetailModel;
import com.mitevan.dailyplan.model.netdata.today.LatestPlanTaskItemModel;
import com.mitevan.dailyplan.network.ParamBuilder;
import com.mitevan.dailyplan.network.Request;
import com.mitevan.dailyplan.network.RequestCallback;
import com.mitevan.dailyplan.utils.AlertManager;
import com.mitevan.dailyplan.utils.MediaRecorderManager;
import com.mitevan.dailyplan.utils.ProgressDialogManager;
import com.mitevan.dailyplan.utils.ToastManager;
import com.mitevan.dailyplan.utils.UmengManager;
import com.mitevan.dailyplan.utils.gson.GsonManager;
import com.android.volley.VolleyError;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.sso.UMSsoHandler;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsActivity extends AppCompatActivity implements RequestCallback{

	/**
	 * Static so that the click listener created inside the static MsgHandler can submit completion
	 * without holding the activity.
	 */
	static Request mRequest;
	MediaRecorderManager mMedia;
	Handler mHandler;
	private WebView mWebview;
	private NewsDetailModel mNews;
	private TextView mTvTitle;
	private TextView mTvDate;

	/**
	 * Playback state, one of DEFAULT, STARTING or PAUSE; the play control's click listener
	 * advances it, and audio completion resets it to DEFAULT.
	 */
	int mCurStatus;
	private static final int DEFAULT = 10;
	private static final int STARTING = 11;
	private static final int PAUSE = 12;

	/**
	 * Static, so the static MsgHandler reads it; setContent sets it for each task, to 0 for a task
	 * finished or read, and at 0 the first tick drops it to -1 and the finish button unlocks at once.
	 */
	static int mTimeLimit = 0;
	static int mTask_id;

	Timer mTimer;
	/**
	 * Message codes the Timer posts to MsgHandler: TIME_ON on each tick to show the remaining
	 * seconds, TIME_OUT once the count drops below zero.
	 */
	private static final int TIME_ON = 1;
	private static final int TIME_OUT = 2;

	/**
	 * Static for the same reason as mRequest; MsgHandler rewrites its text, colour and click
	 * listener.
	 */
	private static Button mBtnFinish;
	/**
	 * Set after a successful completion submit; once true, leaving by back or home keeps the
	 * result already set by setActivityFinishCallBack.
	 */
	private boolean mFirstFinish;
	private String mFrom;

	LinearLayout mLlPlay;
	ImageView mIvPlay;
	TextView mTvPlay;

	private boolean mIs_Finish;

	private UmengShareEntity mUmengShareEntity;
	HashMap<String, String> mUmengMap; // 结束界面值
	private boolean mUmengCollectStatus; // 收藏状态
	/**
	 * Holds the wall-clock time at creation, passed on as um_duration; it is not an elapsed time
	 * here.
	 */
	private long mDuration;

	@SuppressLint({ "ResourceAsColor", "SetJavaScriptEnabled" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		CommonModel.setActionBar(this);

		mBtnFinish = (Button) findViewById(R.id.news_finish);
		mLlPlay = (LinearLayout) findViewById(R.id.news_play);
		mTvTitle = (TextView) findViewById(R.id.news_title);
		mTvDate = (TextView) findViewById(R.id.news_date);
		mWebview = (WebView) findViewById(R.id.news_webview);
		mIvPlay = (ImageView) findViewById(R.id.news_play_iv);
		mTvPlay = (TextView) findViewById(R.id.news_play_tv);
		mWebview.setBackgroundColor(Color.TRANSPARENT);

		mRequest = new Request(NewsActivity.this, NewsActivity.this);
		mMedia = new MediaRecorderManager(NewsActivity.this);
		// MsgHandler is created on the main thread, so tick messages sent from the Timer thread
		// are handled there and may touch views.
		mHandler = new MsgHandler(NewsActivity.this);

		mCurStatus = DEFAULT;

		// 友盟统计状态
		mUmengMap = new HashMap<String, String>();
		// Analytics flags stored as "0"/"1" strings: End becomes "1" on completion, Listen once
		// the play control is pressed.
		mUmengMap.put("End", "0");
		mUmengMap.put("Listen", "0");
		// 计算时间
		mDuration = System.currentTimeMillis();

		mFrom  = getIntent().getStringExtra("from");

		String data = getIntent().getStringExtra("data");
		mIs_Finish = getIntent().getBooleanExtra("is_finish",false);
		// data is the JSON of the task item; when it is missing, Gson yields null, so no detail
		// request is sent and the page stays empty.
		LatestPlanTaskItemModel item = GsonManager.getGson().fromJson(data,LatestPlanTaskItemModel.class);
		if(null!=item) {
			mTask_id = item.getTask_id();
			mUmengCollectStatus = TaskDAO.checkTaskIsCollect(mTask_id); // 收藏状态
			ProgressDialogManager.showProgressDialog(this);
			mRequest.getTaskDetail(String.valueOf(mTask_id));
		}

		// A task opened as already finished hides the finish button at once and prepares sharing;
		// setContent later gives it a zero countdown.
		if (mIs_Finish) {
			setFinish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		TCAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		TCAgent.onPause(this);
		ProgressDialogManager.closeProgressDialog();
	}

	@Override
	protected void onDestroy() {
		mMedia.release();
		if (mTimer != null) {
			mTimer.cancel();
		}
		// Drops queued TIME_ON/TIME_OUT messages so none runs after the activity is gone; the
		// timer is cancelled first so no new ones are posted.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Only when opened from "cover" and not just completed does leaving report the
			// analytics result; after a completion the finish result stays in place.
			if(!mFirstFinish && mFrom!=null && mFrom.equals("cover")){
				setActivityCallBackUmeng();
			}
			NewsActivity.this.finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		if(!mFirstFinish  && mFrom!=null && mFrom.equals("cover")){
			setActivityCallBackUmeng();
		}
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/*使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = UmengManager.mController.getConfig().getSsoHandler(requestCode);
		// Hands the authorization result to the Umeng SSO handler registered for this request
		// code, if there is one.
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	//跳转到结束界面
	private void setActivityFinishCallBack(){
		Intent intent = new Intent(NewsActivity.this, TodayActivity.class);
		intent.putExtra("isFinish", true);
		mUmengMap.put("End", "1");
		intent.putExtra("um_map", mUmengMap);
		intent.putExtra("um_collect_status", mUmengCollectStatus);
		intent.putExtra("um_duration", mDuration);
		intent.putExtra("um_task_id", mTask_id);
		intent.putExtra("um_type", "News");
		// Result code 10 with End forced to "1"; the extras carry the collect state, start time
		// and task id for the caller's analytics.
		setResult(10, intent);
	}

	//结束umeng活动
	private void setActivityCallBackUmeng(){
		// A task opened as already finished counts as ended even though no submit happened here.
		if (mIs_Finish) {
			mUmengMap.put("End", "1");
		}
		Intent intent = new Intent(NewsActivity.this, TodayActivity.class);
		intent.putExtra("um_map", mUmengMap);
		intent.putExtra("um_collect_status", mUmengCollectStatus);
		intent.putExtra("um_duration", mDuration);
		intent.putExtra("um_task_id", mTask_id);
		intent.putExtra("um_type", "News");
		setResult(10, intent);
	}

	private void changeToPlaying() {
		mIvPlay.setImageResource(R.drawable.news_play);
		mTvPlay.setText(getString(R.string.news_playing));
	}

	private void changeToStop() {
		mIvPlay.setImageResource(R.drawable.news_pause);
		mTvPlay.setText(getString(R.string.news_stop));
	}

    private void setContent() {
    	mTvTitle.setText(mNews.getTitle());
    	mTvDate.setText(mNews.getPublish_time());
    	String content = mNews.getContent();
    	int timer_seconds = mNews.getTimer_seconds();
    	// Prefixes a style block that removes page margins and padding and sets the text colour
    	// before the article HTML.
    	String data="<style type='text/css'>html, body {width:100%;height: 100%;margin: 0px;padding: 0px;color:#262B2D}</style>"+content;
    	mWebview.loadDataWithBaseURL(null,data,"text/html", "UTF-8", null);
    	
    	//设置图文计时
    	mTimeLimit = 0;
    	if (content != null && !content.equals("") && !mIs_Finish &&
                !Globals.knowledgePointProgress.getBoolean(String.valueOf(mTask_id), false)) {

            // Integer division counts whole hundreds of characters: 450 characters with
            // timer_seconds 3 gives 4 * 3 = 12 seconds, and under 100 characters gives 0.
            mTimeLimit = content.length() / 100 * timer_seconds;
        }

		// Cancels a countdown from an earlier detail load so two timers never decrement the shared
		// static count.
		if(mTimer != null) {
            mTimer.cancel();
        }

		mTimer = new Timer();
		// The first tick runs at once, then every second on the Timer thread. With 12, the tick at
		// 12 seconds drops the count to -1, posts TIME_OUT after that tick's TIME_ON and stops the
		// timer.
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				mTimeLimit--;
				mHandler.sendEmptyMessage(TIME_ON);
				if(mTimeLimit < 0){
					mTimer.cancel();
					mHandler.sendEmptyMessage(TIME_OUT);
				}	
				}
		}, 0, 1000);
    
		//设置播放
		mMedia.mUri = mNews.getAudio_url();
		mLlPlay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mLlPlay.setClickable(false);
				// Cycles DEFAULT to STARTING, STARTING to PAUSE and PAUSE back to STARTING; the
				// control is unclickable during the switch and re-enabled after the player call.
				switch (mCurStatus) {
				case DEFAULT:
					mIvPlay.setImageResource(R.drawable.news_pause);
					mTvPlay.setText(getString(R.string.news_playing));
					mCurStatus = STARTING;
					break;
				case STARTING:
					mIvPlay.setImageResource(R.drawable.news_play);
					mTvPlay.setText(getString(R.string.news_stop));
					mCurStatus = PAUSE;
					break;
				case PAUSE:
					mIvPlay.setImageResource(R.drawable.news_pause);
					mTvPlay.setText(getString(R.string.news_playing));
					mCurStatus = STARTING;
					break;
				default:
					break;
				}
				
				// Called on every press whatever the state; a completion listener is attached
				// afresh to the current player and returns the control to DEFAULT.
				mMedia.onPlayUrl();
				if(mMedia.mPlayer != null)
				{
					mMedia.mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						
						@Override
						public void onCompletion(MediaPlayer arg0) {
							mIvPlay.setImageResource(R.drawable.news_play);
							mTvPlay.setText(getString(R.string.news_unstart));
							mCurStatus = DEFAULT;
						}
					});
				}

				mLlPlay.setClickable(true);

				// Any press, including a pause, marks the article as listened to for analytics.
				mUmengMap.put("Listen", "1");
			}
		});
		
		//设置完成按钮
		mBtnFinish.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				AlertManager.showNewsAlert(NewsActivity.this);
			}
		});
	}

	private void setFinish() {
		// Runs both when opened as finished and after a successful submit: it hides the finish
		// button and builds the share content and link for type "news".
		new CollectModel(NewsActivity.this, mTask_id).setCollect();
		mBtnFinish.setVisibility(View.GONE);
		// 配置友盟分享信息
		mUmengShareEntity = new UmengShareEntity();
		mUmengShareEntity.activity = this;
		mUmengShareEntity.from = "news";
		//友盟配置分享内容

		UMShareContentEntity umShareContentEntity = new UMShareContentEntity();
		umShareContentEntity.type = mUmengShareEntity.from;
		mUmengShareEntity.content = UmengManager.getShareContent(umShareContentEntity);

		//友盟设置分享链接
		UMShareUrlEntity umShareUrlEntity = new UMShareUrlEntity();
		umShareUrlEntity.type = mUmengShareEntity.from;
		mUmengShareEntity.url = UmengManager.getUrl(umShareUrlEntity);

		UmengManager.setUmengShare(mUmengShareEntity);
	}
    
	@Override
	public void requestCompleted(JSONObject jsonObject, String uri) {
		if (null != jsonObject) {
			// A successful detail reply is cached in the local task table before the page is
			// built.
			if (uri.equals("task_detail")) {
				mNews = GsonManager.getGson().fromJson(jsonObject.toString(), NewsDetailModel.class);
				if(null!=mNews && mNews.getResponse_code()==1) {
					TaskDAO.updateTaskDetail(mTask_id, jsonObject.toString());
					setContent();
				}
			}

			// Order matters on success: setFinish builds mUmengShareEntity before showRewardSmall
			// receives it, and the result is set last with End = "1".
			if (uri.equals("submit_task_finish")) {
				CommonResponseModel commonResponseModel = GsonManager.getGson().fromJson(jsonObject.toString(), CommonResponseModel.class);
				if(null!=commonResponseModel && commonResponseModel.getResponse_code()==1) {
                    TaskDAO.updateTaskFinish(mTask_id, true);
					setFinish();
					new AlertManager(NewsActivity.this, mTask_id).showRewardSmall(mNews.getType(), mUmengShareEntity);
					mFirstFinish = true;
					setActivityFinishCallBack();
				}
			}
		}
		// Closes the dialog for every reply, including null or unmatched ones.
		ProgressDialogManager.closeProgressDialog();
	}

	@Override
	public void requestCompleted(JSONArray jsonArray, String uri) {
		ProgressDialogManager.closeProgressDialog();
	}

	@Override
	public void requestEndedWithError(VolleyError error, String uri) {
		ProgressDialogManager.closeProgressDialog();
		// Any failed request, detail or submit, shows the timeout toast.
		ToastManager.showOvertimeToash(NewsActivity.this);

	}

	/**
	 * Static and holding a weak reference, so pending messages do not keep a destroyed activity
	 * alive; messages are ignored once it has been collected.
	 */
	static class MsgHandler extends Handler {
		private WeakReference<Activity> mActivity;

		public MsgHandler(Activity activity) {
			mActivity = new WeakReference<Activity>(activity);
		}

		@SuppressLint("CommitPrefEdits")
		@Override
		public void handleMessage(Message msg) {
			final Activity activity = mActivity.get();
			if (activity != null) {
				switch (msg.what) {
					// Shows the remaining seconds in the locked colour; a count of 0 leaves the
					// previous text.
					case TIME_ON: if(mBtnFinish!=null && mTimeLimit!=0) {
						String btn_str = "完成阅读（" + String.valueOf(mTimeLimit) + "秒）";
						mBtnFinish.setText(btn_str);
						mBtnFinish.setBackgroundResource(R.color.task_unfinish_btn);
					}
						break;
					case TIME_OUT: mBtnFinish.setText("完成阅读");
						mBtnFinish.setBackgroundResource(R.color.task_finish_btn);
						mBtnFinish.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								ProgressDialogManager.showProgressDialog(activity);
								mRequest.submitTaskFinish(ParamBuilder
										.submitTaskFinish(String.valueOf(mTask_id), ""));
							}
						});

						// Records the task as read so a later visit computes a zero countdown and
						// unlocks at once; commit writes synchronously on the main thread.
						SharedPreferences.Editor editor = Globals.knowledgePointProgress.edit();
                        editor.putBoolean(String.valueOf(mTask_id), true);
                        editor.commit();
						break;
					default: break;		
				}
			}
		}
	}

}
