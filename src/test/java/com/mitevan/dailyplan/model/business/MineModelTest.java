/*
 * Feeds PlanSummaryModel JSON into MineModel.setPlanSummaryResp. Overriding ChartView.updateData
 * captures what reaches the chart, keeping the y labels in yAxis and todayGoal in start. No
 * activity runs: MineModel gets null, and the views are built on the application context.
 */
package com.mitevan.dailyplan.model.business;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.google.gson.Gson;
import com.mitevan.dailyplan.customui.ChartView;
import com.mitevan.dailyplan.record.model.netdata.PlanSummaryModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The summary chart's axis and start value drawn from the recent days' counts. */
@RunWith(RobolectricTestRunner.class)
public class MineModelTest {

    private String[] yAxis;
    private int start;

    private void draw(String recent) {
        ChartView chart = new ChartView(RuntimeEnvironment.getApplication(), null) {
            @Override
            public void updateData(String[] xLabel, String[] yLabel, int[] data, int todayGoal) {
                yAxis = yLabel;
                start = todayGoal;
            }
        };
        // recent is spliced raw into the JSON, so callers pass an array literal, even "[null]".
        PlanSummaryModel summary = new Gson().fromJson("{recent:" + recent + "}", PlanSummaryModel.class);
        new MineModel(null).setPlanSummaryResp(summary, chart, new TextView(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void theAxisReachesTheLastCountWhenTheRiseIsNoMultipleOf55() {
        // With counts 0 and 60, 0 sits at index 2 and 100 at index 12, a step of (100 - 0) / (12 -
        // 2) = 10 per label.
        draw("[{date:'2026-12-14',count:0},{date:'2026-12-15',count:60}]");
        assertEquals("0", yAxis[2]);
        assertEquals("100", yAxis[12]);
    }

    @Test
    public void aSingleEmptyDayDrawsWithTheBasicCountAlone() {
        // A null entry still draws an axis starting -10, -5, 0, a step of 5, and passes 6 as
        // todayGoal.
        draw("[null]");
        assertEquals(Arrays.asList("-10", "-5", "0"), Arrays.asList(yAxis).subList(0, 3));
        assertEquals(6, start);
    }
}
