/*
 * Fetches promotion data for an Activity and shows the home-screen promotion dialog.
 * getPromoteData sends a GET request and reports through PromoteDataListener whether a usable
 * PromoteResp came back. showPromoteAlert separately parses a JSON string of the same shape and
 * builds the dialog from its alert entry, so the two calls share only the response format.
 */
package com.mitevan.lib_course.promote;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.mitevan.dailyplan.R;
import com.mitevan.lib_basic.ImageManager;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.volley.Request;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.lib_course.CourseWebViewActivity;
import com.mitevan.lib_login.volley.LoginParamBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

public class PromoteModel {

    /**
     * Passed through LoginParamBuilder.finalUrl before the request is sent.
     */
    static final String getPromote = "https://api.service.example/course/get_promote";

    public interface PromoteDataListener {
        /**
         * @param isFromServer 数据来自服务器时为 true；请求失败时为 false，response 为 null
         */
        void onComplete(boolean isFromServer, PromoteResp response);
    }

    private final Activity mActivity;

    public PromoteModel(Activity activity) {
        mActivity = activity;
    }

    public void getPromoteData(final PromoteDataListener listener) {
        new Request(mActivity, new RequestCallback() {
            @Override
            public void requestCompleted(JSONObject response, String tag) {
                // The reply object is turned back into text so Gson can map it onto PromoteResp.
                PromoteResp resp = GsonManager.getModel(response.toString(), PromoteResp.class);
                // A reply that fails to parse, or carries a response_code other than 1, reaches
                // the listener exactly like a network error: false with a null response.
                boolean ok = resp != null && resp.getResponse_code() == 1;
                listener.onComplete(ok, ok ? resp : null);
            }

            @Override
            public void requestCompleted(JSONArray response, String tag) {
            }

            @Override
            public void requestEndedWithError(VolleyError error, String tag) {
                listener.onComplete(false, null);
            }
        }).asyncRequest(LoginParamBuilder.finalUrl(getPromote), "promote", "object");
    }

    /**
     * 数据里有推广弹窗时显示它；"url" 类型的弹窗可以打开对应页面
     */
    public void showPromoteAlert(String json) {
        PromoteResp resp = GsonManager.getModel(json, PromoteResp.class);
        final PromoteResp.ImageBean alert = resp == null ? null : resp.getAlert();
        // Skipping when the Activity is finishing avoids opening a dialog on a window that is
        // going away.
        if (alert == null || mActivity.isFinishing()) {
            return;
        }
        ImageView imageView = new ImageView(mActivity);
        // The image loads asynchronously into the view, so the dialog can appear before the
        // picture does.
        ImageManager.displayImage(mActivity, alert.getImage_url(), imageView, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                .setTitle(alert.getTitle())
                .setView(imageView)
                .setNegativeButton(R.string.promote_close, null);
        // Only "url" targets get an open button; other target types show a dialog with a close
        // button only.
        if ("url".equals(alert.getTarget_type())) {
            builder.setPositiveButton(R.string.promote_open, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(mActivity, CourseWebViewActivity.class);
                    // The target goes through LoginParamBuilder.getPromoteSkipUrl before
                    // CourseWebViewActivity reads it from the "url" extra.
                    intent.putExtra("url", LoginParamBuilder.getPromoteSkipUrl(alert.getTarget()));
                    mActivity.startActivity(intent);
                }
            });
        }
        builder.show();
    }
}
