/*
 * Runs an app-rating prompt with three states held in mStatus: BEGIN, SUCCESS and FAIL. In BEGIN,
 * the left button opens feedback and the right one opens the store page through startGrade. When
 * the user comes back, onResume judges from the time spent away whether a rating happened. Success
 * is saved per app version with GradeDAO.setGrade and checked again in onCreate, while leaving
 * without success stores the current time with updateTimestamp. onDestroy reports the user's
 * choice as a Rating analytics event.
 */
package com.mitevan.dailyplan.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitevan.dailyplan.Globals;
import com.mitevan.dailyplan.R;
import com.mitevan.dailyplan.db.dao.GradeDAO;
import com.mitevan.dailyplan.model.business.CommonModel;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class GradeActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mIvLogo;
    private TextView mTvText;
    private Button mBtnLeft;
    private Button mBtnRight;

    private static final int BEGIN = 0;
    private static final int SUCCESS = 1;
    private static final int FAIL = 2;

    /**
     * Starts at 0, which is BEGIN, because nothing assigns it before a button press or setSuccess.
     */
    private int mStatus;
    /**
     * True only between startGrade leaving for the store and the next onResume.
     */
    private boolean mStartGrade;
    /**
     * Analytics value sent in onDestroy: "0" means no choice, "1" means feedback from BEGIN and
     * "2" means store from BEGIN. A retry from FAIL keeps the earlier value.
     */
    private String mUmengAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grade);

        CommonModel.setActionBar(this);

        mIvLogo = (ImageView) findViewById(R.id.grade_logo);
        mTvText = (TextView) findViewById(R.id.grade_text);
        mBtnLeft = (Button) findViewById(R.id.grade_left);
        mBtnRight = (Button) findViewById(R.id.grade_right);

        // 是否启动了应用商店评价
        mStartGrade = false;

        // 检查是否已经评价
        if (GradeDAO.isGrade(Globals.appVersion) == 1) {
            // A version already marked as rated opens straight in the success state, with the left
            // button hidden.
            setSuccess();
        }

        mUmengAction = "0";

        mBtnLeft.setOnClickListener(this);
        mBtnRight.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mStartGrade) {
            long currTime = System.currentTimeMillis();
            long endTime = GradeDAO.getGradeTimestamp(Globals.appVersion);
            // Example: leaving at 1,000,000 ms and returning at 1,025,000 ms gives 25 seconds,
            // which counts as rated. Returning at 1,006,000 ms gives 6 seconds, so the FAIL state
            // is shown instead.
            int diffSecond = (int) ((currTime - endTime) / 1000);

            // 离开超过10秒视为已评价
            if (diffSecond > 10) {
                setSuccess();
                GradeDAO.setGrade(Globals.appVersion);
            } else {
                // In FAIL, the left button retries startGrade and the right one stores the time
                // and closes.
                mStatus = GradeActivity.FAIL;
                mIvLogo.setImageResource(R.drawable.grade_fail);
                mTvText.setText(R.string.grade_fail);
                mBtnLeft.setText(R.string.grade_fail_left);
                mBtnRight.setText(R.string.grade_fail_right);
            }
        }

        // Cleared on every resume, so a later return from anything else is not judged as a rating
        // attempt.
        mStartGrade = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        HashMap<String, String> map = new HashMap<>();
        map.put("Action", mUmengAction);
        MobclickAgent.onEvent(this, "Rating", map);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Back and the home arrow both store the leave time unless the user has already rated.
        if (mStatus != GradeActivity.SUCCESS) {
            long timestamp = System.currentTimeMillis();
            GradeDAO.updateTimestamp(Globals.appVersion, timestamp);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (mStatus != GradeActivity.SUCCESS) {
                long timestamp = System.currentTimeMillis();
                GradeDAO.updateTimestamp(Globals.appVersion, timestamp);
            }

            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.grade_left:
                switch (mStatus) {
                    case GradeActivity.BEGIN:
                        CommonModel.skipToUmengFeedback(this);
                        long timestamp = System.currentTimeMillis();
                        GradeDAO.updateTimestamp(Globals.appVersion, timestamp);
                        mUmengAction = "1";
                        break;
                    case GradeActivity.FAIL:
                        startGrade();
                        break;
                    default: break;
                }
                break;
            case R.id.grade_right:
                switch (mStatus) {
                    case GradeActivity.BEGIN:
                        startGrade();
                        mUmengAction = "2";
                        break;
                    case GradeActivity.SUCCESS:
                        this.finish();
                        break;
                    case GradeActivity.FAIL:
                        long timestamp = System.currentTimeMillis();
                        GradeDAO.updateTimestamp(Globals.appVersion, timestamp);
                        this.finish();
                        break;
                    default: break;
                }
                break;
            default: break;
        }
    }


    /**
     * The flag is set first so that the onResume after the store runs the time check. The saved
     * timestamp marks the start of the 10-second window.
     */
    private void startGrade() {
        mStartGrade = true;
        CommonModel.skipToGrade(this, "com.mitevan.dailyplan");
        long timestamp = System.currentTimeMillis();
        GradeDAO.saveGradeTimestamp(Globals.appVersion, timestamp);
    }

    private void setSuccess() {
        mStatus = GradeActivity.SUCCESS;
        mIvLogo.setImageResource(R.drawable.grade_success);
        mTvText.setText(R.string.grade_success);
        mBtnLeft.setVisibility(View.GONE);
        mBtnRight.setText(R.string.grade_success_button);
    }
}
