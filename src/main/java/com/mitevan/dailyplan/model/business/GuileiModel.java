/*
 * Stores parsed classification entries in the local topic table. Each row is tagged with the task,
 * note and classification ids held by the owning activity.
 */
package com.mitevan.dailyplan.model.business;

import com.mitevan.dailyplan.activity.GuileiActivity;
import com.mitevan.dailyplan.db.dao.DailytopicDAO;
import com.mitevan.dailyplan.model.netdata.guilei.GuileiContentModel;

import java.util.List;

/**
 * Guilei model logic.
 */
public class GuileiModel {

    private GuileiActivity mActivity;

    public GuileiModel(GuileiActivity activity) {
        this.mActivity = activity;
    }

    /**
     * 将归类词库解析数据保存至数据库.
     * @param apiModels 归类内容列表
     */
    public void saveToDB(List<GuileiContentModel> apiModels) {
        if (apiModels != null) {
            for (int i = 0; i < apiModels.size(); i++) {
                GuileiContentModel model = apiModels.get(i);
                if (model != null) {
                    // A null list or null entries are skipped. Each entry is serialized with the
                    // activity's shared Gson and saved along with its id, name and timestamp.
                    String postData = mActivity.mGson.toJson(model);
                    DailytopicDAO.save(model.getId(), postData, model.getName(),
                            model.getTimestamp(), mActivity.mTask_id, mActivity.mNote_id,
                            mActivity.mGuilei_id);
                }
            }
        }
    }
}
