/*
 * Stores a list of GuileiContentModel items: each non-null item is serialized with the owning
 * activity's Gson and saved through GuileiDatabase with the activity's current task id, type and
 * date, so those fields must be set before saveToDB runs.
 */
package com.mitevan.dailyplan.model;

import com.mitevan.dailyplan.activity.GuileiActivity;
import com.mitevan.dailyplan.b.GuileiDatabase;
import com.mitevan.dailyplan.model.netdata.guilei.GuileiContentModel;

import java.util.List;

public class GuileiModel {

    private GuileiActivity mActivity;

    public GuileiModel(GuileiActivity activity) {
        mActivity = activity;
    }

    /**
     * 存入数据库
     */
    public void saveToDB(List<GuileiContentModel> result) {
        // A null list saves nothing, and null entries are skipped.
        if (result != null) {
            for (int i = 0; i < result.size(); i++) {
                GuileiContentModel item = result.get(i);
                if (item != null) {
                    String data = mActivity.mGson.toJson(item);

                    GuileiDatabase.saveGuilei(item.getId(), data, item.getName(), item.getTimestamp(),
                            mActivity.mTaskId, mActivity.mType, mActivity.mDate);
                }
            }
        }
    }
}
