/*
 * The latest-plan reply: a response code and one nested LatestPlanDetailModel that holds the plan.
 */
package com.mitevan.dailyplan.model.netdata.today;

public class LatestPlanModel {

    private int response_code;
    private LatestPlanDetailModel plan;

    public int getResponse_code() {
        return response_code;
    }

    public LatestPlanDetailModel getPlan() {
        return plan;
    }
}
