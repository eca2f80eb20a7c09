/*
 * Shows the detail of one knowledge group, chosen by the task, note and guilei ids passed in the
 * Intent. onCreate requests the detail from the server. On a response code of 1, the content list
 * is stored with GuileiModel.saveToDB and setContent then reads it back through DailytopicDAO. On
 * a network error, setContent still runs on whatever is already stored. setContent turns each
 * stored row's JSON into a GuileiContentModel and adds one inflated ListView block per row to the
 * guilei_container layout.
 */
package com.mitevan.dailyplan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mitevan.dailyplan.R;
import com.mitevan.dailyplan.adapter.GuileiListAdapter;
import com.mitevan.dailyplan.db.dao.DailytopicDAO;
import com.mitevan.dailyplan.db.model.Dailytopic;
import com.mitevan.dailyplan.model.business.CommonModel;
import com.mitevan.dailyplan.model.business.GuileiModel;
import com.mitevan.dailyplan.model.netdata.guilei.GuileiContentModel;
import com.mitevan.dailyplan.model.netdata.guilei.GuileiDetailModel;
import com.mitevan.dailyplan.model.netdata.guilei.GuileiImageModel;
import com.mitevan.dailyplan.network.Request;
import com.mitevan.dailyplan.network.RequestCallback;
import com.mitevan.dailyplan.utils.ProgressDialogManager;
import com.mitevan.dailyplan.utils.ViewUtil;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GuileiActivity extends AppCompatActivity implements RequestCallback {

    public int mTask_id;
    public int mNote_id;
    public int mGuilei_id;
    public Gson mGson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guilei);
        CommonModel.setActionBar(this);

        mGson = new Gson();

        Intent intent = getIntent();
        // Missing extras become 0. The note and guilei ids are sent to the server as strings.
        mTask_id = intent.getIntExtra("task_id", 0);
        mNote_id = intent.getIntExtra("note_id", 0);
        mGuilei_id = intent.getIntExtra("guilei_id",0);
        String bar_title = intent.getStringExtra("bar_title");
        getSupportActionBar().setTitle(bar_title);

        ProgressDialogManager.showProgressDialog(this);
        Request request = new Request(this,this);
        request.getGuileiDetail(String.valueOf(mNote_id),String.valueOf(mGuilei_id));

        // The result is set up front, so the caller gets code 11 with isFinish true however this
        // screen is closed.
        Intent isFinish = new Intent(GuileiActivity.this, KnowledgePointActivity.class);
        isFinish.putExtra("isFinish",true);
        setResult(11,isFinish);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        TCAgent.onResume(this);   //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        TCAgent.onPause(this);   //统计时长
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sums the height part of each image's size string, read as WIDTHxHEIGHT. For example, images
     * of 640x480 and 300x200 give 480 + 200 = 680. A null or empty list gives 0, and null entries
     * are skipped.
     */
    private static int computeImageheight(GuileiContentModel information){
        int totalHeight = 0;
        List<GuileiImageModel> guileiImageModelList = information.getImages();

        if (guileiImageModelList == null || guileiImageModelList.size() == 0)
            return totalHeight;
        for(int i=0;i<guileiImageModelList.size();i++){
            GuileiImageModel image = guileiImageModelList.get(i);
            if( image == null )  continue;

            String image_height = image.getSize().split("x")[1];
            totalHeight = totalHeight + Integer.parseInt(image_height);
        }

        return totalHeight;
    }

    private void setContent(){
        // Rows are filtered by all three ids. A null result adds no views at all.
        List<Dailytopic> dailytopics = DailytopicDAO.findByTaskNoteGuileiId(mTask_id, mNote_id, mGuilei_id);
        if (dailytopics != null){
            List<GuileiContentModel> guileiContentModelList = new ArrayList<GuileiContentModel>();
            for (int x = 0; x < dailytopics.size(); x++) {
                Dailytopic dailytopic = dailytopics.get(x);
                String content = dailytopic.content;
                // Each row's content column holds the JSON for one GuileiContentModel.
                guileiContentModelList.add(mGson.fromJson(content, GuileiContentModel.class));
            }

            LinearLayout parentView = (LinearLayout) findViewById(R.id.guilei_container);

            int guileiSize = guileiContentModelList.size();

            for (int i = 0; i < guileiSize; i++) {
                // Inflated with the container as parent but not attached, so it gets the
                // container's layout params and is added explicitly below.
                View convertView = LayoutInflater.from(GuileiActivity.this).inflate(R.layout.knowledge_guilei_detail_item,parentView, false);
                ListView listView = (ListView)convertView.findViewById(R.id.guilei_detail_lv);
                GuileiContentModel information = guileiContentModelList.get(i);
                GuileiListAdapter adapter = new GuileiListAdapter(this,information);
                listView.setAdapter(adapter);

                int imagetotalheight = GuileiActivity.computeImageheight(information);
                // The list's height is set through ViewUtil, which is given the list and the image
                // total from computeImageheight.
                ViewUtil.setListViewHeightBasedOnChildren(listView,imagetotalheight);
                parentView.addView(convertView);
            }
        }
    }

// RequestCallback

    @Override
    public void requestCompleted(JSONObject response, String url) {
        // Only the guilei_detail reply is handled. Any other response code leaves the screen empty
        // but still closes the dialog.
        if (response != null && url.equals("guilei_detail")) {
            GuileiDetailModel guileiDetailModel = mGson.fromJson(response.toString(), GuileiDetailModel.class);

            int responsecode = guileiDetailModel.getResponse_code();
            if (responsecode == 1) {
                List<GuileiContentModel> content = guileiDetailModel.getContent();
                // Saved before setContent because setContent reads from the database, not from
                // this response.
                new GuileiModel(GuileiActivity.this).saveToDB(content);
                setContent();
            }
        }

        ProgressDialogManager.closeProgressDialog();
    }

    @Override
    public void requestCompleted(JSONArray response, String url) {

        ProgressDialogManager.closeProgressDialog();
    }

    @Override
    public void requestEndedWithError(VolleyError error, String url) {
        // Offline fallback: shows any rows already stored for these ids.
        setContent();
        ProgressDialogManager.closeProgressDialog();
    }
}
