/*
 * ViewPager adapter with one page per question. Each page shows the material, a numbered question
 * and up to four options through MeasureModel's rich-text helper. Tapping an option letter records
 * it in the shared user-answer list and moves to the next page, or opens the answer sheet after
 * the last question. The letter views of each live page are kept by position, so the current
 * page's selection can be cleared and then set again.
 */
package com.mitevan.dailyplan.model.measure.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitevan.dailyplan.R;
import com.mitevan.dailyplan.model.measure.activity.MeasureActivity;
import com.mitevan.dailyplan.model.measure.business.MeasureModel;
import com.mitevan.dailyplan.model.measure.netdata.QuestionM;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 答题页：每页一道题，材料、题目与选项；选中的选项记入用户答案并翻到下一题
 */
public class MeasureAdapter extends PagerAdapter {

    /**
     * These four arrays are index-aligned: entry i in each belongs to the same option letter.
     */
    public static final String[] LETTERS = {"A", "B", "C", "D"};
    public static final int[] ROW_IDS = {R.id.measure_option_a_ll, R.id.measure_option_b_ll,
            R.id.measure_option_c_ll, R.id.measure_option_d_ll};
    public static final int[] LETTER_IDS = {R.id.measure_option_a, R.id.measure_option_b,
            R.id.measure_option_c, R.id.measure_option_d};
    public static final int[] CONTENT_IDS = {R.id.measure_option_a_content, R.id.measure_option_b_content,
            R.id.measure_option_c_content, R.id.measure_option_d_content};

    private final MeasureActivity mActivity;
    private final ArrayList<QuestionM> mQuestions;
    private final ArrayList<HashMap<String, Object>> mUserAnswers;
    /**
     * Holds only the pages that currently exist. Entries are added in instantiateItem and removed
     * in destroyItem.
     */
    private final SparseArray<TextView[]> mOptionViews = new SparseArray<>();

    public MeasureAdapter(MeasureActivity activity, ArrayList<QuestionM> questions,
                          ArrayList<HashMap<String, Object>> userAnswers) {
        mActivity = activity;
        mQuestions = questions;
        mUserAnswers = userAnswers;
    }

    @Override
    public int getCount() {
        return mQuestions == null ? 0 : mQuestions.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so a page matches only its own
        // view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_measure_page, container, false);
        QuestionM question = mQuestions.get(position);
        // A null question gets four empty options, which hides every option row.
        String[] options = question == null ? new String[4] : new String[]{question.getOption_A(),
                question.getOption_B(), question.getOption_C(), question.getOption_D()};
        if (question != null) {
            MeasureModel.addRichTextToContainer(mActivity,
                    (LinearLayout) view.findViewById(R.id.measure_material), question.getMaterial(), true);
            // The question text is prefixed with its number and the total. For position 2 of 10
            // the prefix is "3/10#%".
            MeasureModel.addRichTextToContainer(mActivity,
                    (LinearLayout) view.findViewById(R.id.measure_question),
                    (position + 1) + "/" + getCount() + "#%" + question.getQuestion(), true, "question");
        }

        // The stored answer preselects its letter, so a page rebuilt after paging away still shows
        // the choice.
        String answer = MeasureModel.getAnswerByPosition(mActivity, position);
        final TextView[] letters = new TextView[LETTERS.length];
        for (int i = 0; i < LETTERS.length; i++) {
            View row = view.findViewById(ROW_IDS[i]);
            // Hidden options leave a null in letters, which resetOption skips.
            if (options[i] == null || options[i].length() == 0) {
                row.setVisibility(View.GONE);
                continue;
            }
            final String letter = LETTERS[i];
            final TextView letterTv = (TextView) view.findViewById(LETTER_IDS[i]);
            letters[i] = letterTv;
            letterTv.setSelected(letter.equals(answer));
            MeasureModel.addRichTextToContainer(mActivity,
                    (LinearLayout) view.findViewById(CONTENT_IDS[i]), options[i], false);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the whole row goes through MeasureModel.optionOnClickAction, not
                    // choose.
                    MeasureModel.optionOnClickAction(MeasureAdapter.this, letterTv);
                }
            });
            letterTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose(position, letter, letterTv);
                }
            });
        }
        mOptionViews.put(position, letters);
        container.addView(view);
        return view;
    }

    /**
     * 记下答案，翻到下一题；最后一题打开答题卡
     */
    private void choose(int position, String letter, TextView letterTv) {
        // resetOption clears the page shown in the pager, which is assumed to be the page that was
        // tapped.
        resetOption();
        letterTv.setSelected(true);
        // The answer is written only when the list has an entry at this index, and that entry must
        // already exist.
        if (mUserAnswers != null && position < mUserAnswers.size()) {
            mUserAnswers.get(position).put("answer", letter);
        }
        // With 10 questions, positions 0 to 8 move forward, and position 9 opens the answer sheet.
        if (position < getCount() - 1) {
            mActivity.mViewPager.setCurrentItem(position + 1);
        } else {
            mActivity.openAnswerSheet();
        }
    }

    /**
     * 清除当前题的选中状态
     */
    public void resetOption() {
        // Pages the pager has destroyed have no entry, and then nothing is cleared.
        TextView[] letters = mOptionViews.get(mActivity.mViewPager.getCurrentItem());
        if (letters == null) {
            return;
        }
        for (TextView tv : letters) {
            if (tv != null) {
                tv.setSelected(false);
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        mOptionViews.remove(position);
        container.removeView((View) object);
    }
}
