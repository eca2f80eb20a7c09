/*
 * Builds the dialog for reporting an error in a question, in code: a radio group of error types
 * from a string array, above a text field for the user's analysis. Confirming sends the chosen
 * type number and the text for question qid. A reply with response_code 1 marks qid in
 * Globals.reportErrorQuestions, rebuilds the options menu and shows a done toast. A network error
 * shows the time-out toast instead.
 */
package com.mitevan.dailyplan.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.volley.VolleyError;
import com.mitevan.dailyplan.Globals;
import com.mitevan.dailyplan.R;
import com.mitevan.dailyplan.network.ParamBuilder;
import com.mitevan.dailyplan.network.Request;
import com.mitevan.lib_basic.volley.RequestCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 对话框
 */
public class DialogUtils {

    /**
     * 反馈错题：选择错误类型并写下自己的解析，发送 report_error_question；成功后记下该题，菜单不再显示
     */
    public static void showQuestionErrorDialog(final Activity activity, final String qid) {
        final String[] types = activity.getResources().getStringArray(R.array.question_error_types);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        final RadioGroup group = new RadioGroup(activity);
        for (int i = 0; i < types.length; i++) {
            RadioButton button = new RadioButton(activity);
            // Ids start at 1, so with three types the buttons get ids 1, 2 and 3, and the checked
            // id is sent as the type number.
            button.setId(i + 1);
            button.setText(types[i]);
            group.addView(button);
        }
        // Pre-selects the first type, so a type number is always sent even if the user picks none.
        group.check(1);
        final EditText analysis = new EditText(activity);
        // A fixed id lets the platform save and restore the typed text along with the view's
        // state.
        analysis.setId(R.id.question_error_analysis);
        analysis.setHint(R.string.question_error_hint);
        layout.addView(group);
        layout.addView(analysis);

        new AlertDialog.Builder(activity)
                .setTitle(R.string.question_error_title)
                .setView(layout)
                .setPositiveButton(R.string.question_error_submit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new Request(activity, new RequestCallback() {
                            @Override
                            public void requestCompleted(JSONObject response, String tag) {
                                // Any other code, or a null reply, ends silently with no toast and
                                // no mark.
                                if (response != null && response.optInt("response_code") == 1) {
                                    Globals.reportErrorQuestions.edit().putBoolean(qid, true).apply();
                                    activity.invalidateOptionsMenu();
                                    ToastManager.showToast(activity, activity.getString(R.string.question_error_done));
                                }
                            }

                            @Override
                            public void requestCompleted(JSONArray response, String tag) {
                            }

                            @Override
                            public void requestEndedWithError(VolleyError error, String tag) {
                                ToastManager.showOvertimeToash(activity);
                            }
                        }).reportErrorQuestion(ParamBuilder.reportErrorQuestion(qid,
                                String.valueOf(group.getCheckedRadioButtonId()),
                                analysis.getText().toString()));
                        // The dialog closes at once; the reply arrives later, through the callback
                        // above.
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.question_error_cancel, null)
                .create().show();
    }
}
