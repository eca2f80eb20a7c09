/*
 * Grid adapter for answer-sheet cells, each a TextView labelled with its 1-based question number.
 * The mode string chooses the colouring, and a null answer list gives an empty grid.
 */
package com.mitevan.dailyplan.model.measure.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitevan.dailyplan.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 答题卡格子：题号；"analysis" 模式以对错着色，否则以已答/未答着色
 */
public class AnswerSheetAdapter extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<HashMap<String, Object>> mUserAnswers;
    private final String mMode;

    public AnswerSheetAdapter(Context context, ArrayList<HashMap<String, Object>> userAnswers, String mode) {
        mContext = context;
        mUserAnswers = userAnswers;
        mMode = mode;
    }

    @Override
    public int getCount() {
        return mUserAnswers == null ? 0 : mUserAnswers.size();
    }

    @Override
    public Object getItem(int position) {
        // There is no null check here: getItem is reached only with an index below getCount, which
        // is 0 for a null list.
        return mUserAnswers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout root must be a TextView, because both reused and new views are cast to one.
        TextView tv = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.item_answer_sheet, parent, false));
        HashMap<String, Object> answerMap = mUserAnswers.get(position);
        Object answer = answerMap == null ? null : answerMap.get("answer");
        // Only a non-empty String counts as answered. A null map is treated as unanswered.
        boolean answered = answer instanceof String && ((String) answer).length() > 0;
        int color;
        if ("analysis".equals(mMode)) {
            // In analysis mode an unanswered question shows as wrong. An answered one is right
            // only when it equals the right_answer value.
            color = answered && answer.equals(answerMap.get("right_answer"))
                    ? R.color.measure_right : R.color.measure_wrong;
        } else {
            color = answered ? R.color.measure_answered : R.color.measure_blank;
        }
        tv.setBackgroundColor(mContext.getResources().getColor(color));
        // White text is used on every coloured cell. Only the blank cell uses the normal text
        // colour.
        tv.setTextColor(mContext.getResources().getColor(
                color == R.color.measure_blank ? R.color.common_text : R.color.white));
        tv.setText(String.valueOf(position + 1));
        return tv;
    }
}
