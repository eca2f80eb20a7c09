/*
 * Pager adapter for the answer review. Each page inflates item_measure_page for one question and
 * fills in the material, the numbered question, up to four options, the answer line and the
 * analysis through MeasureModel.addRichTextToContainer. Option row, letter and content ids, along
 * with the letters themselves, come from MeasureAdapter arrays indexed in step with options A to
 * D. User answers are matched to questions by position.
 */
package com.mitevan.dailyplan.adapter;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitevan.dailyplan.R;
import com.mitevan.dailyplan.model.measure.adapter.MeasureAdapter;
import com.mitevan.dailyplan.model.measure.business.MeasureModel;
import com.mitevan.dailyplan.model.measure.netdata.QuestionM;

import java.util.List;

/**
 * 解析页：每页一道题，标出正确答案与用户的答案，并显示解析
 */
public class AnalysisMeasurePageAdapter extends PagerAdapter {

    private final Activity mActivity;
    private final List<QuestionM> mQuestions;
    /**
     * Entry i is the answer to question i. The list may be null or shorter than the questions, and
     * those pages then show no user answer.
     */
    private final List<String> mUserAnswers;
    /**
     * Only stored; instantiateItem does not read it.
     */
    private ViewPager mViewPager;

    public AnalysisMeasurePageAdapter(Activity activity, List<QuestionM> questions, List<String> userAnswers) {
        mActivity = activity;
        mQuestions = questions;
        mUserAnswers = userAnswers;
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
    }

    @Override
    public int getCount() {
        // A null question list gives an empty pager.
        return mQuestions == null ? 0 : mQuestions.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is the inflated view itself, as returned by instantiateItem.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_measure_page, container, false);
        QuestionM question = mQuestions.get(position);
        // A missing entry becomes null, which matches no letter and falls back to the no-answer
        // text further down.
        String userAnswer = mUserAnswers != null && position < mUserAnswers.size()
                ? mUserAnswers.get(position) : null;
        if (question != null) {
            MeasureModel.addRichTextToContainer(mActivity,
                    (LinearLayout) view.findViewById(R.id.measure_material), question.getMaterial(), true);
            // The question text is prefixed with the page number and total before a "#%"
            // separator. For example, position 0 of 10 questions gives "1/10#%" followed by the
            // question.
            MeasureModel.addRichTextToContainer(mActivity,
                    (LinearLayout) view.findViewById(R.id.measure_question),
                    (position + 1) + "/" + getCount() + "#%" + question.getQuestion(), true, "question");
            String[] options = {question.getOption_A(), question.getOption_B(),
                    question.getOption_C(), question.getOption_D()};
            // The loop runs over MeasureAdapter.LETTERS, so options needs at least as many entries
            // as LETTERS has; options holds four.
            for (int i = 0; i < MeasureAdapter.LETTERS.length; i++) {
                // A null or empty option hides its whole row.
                if (options[i] == null || options[i].length() == 0) {
                    view.findViewById(MeasureAdapter.ROW_IDS[i]).setVisibility(View.GONE);
                    continue;
                }
                TextView letterTv = (TextView) view.findViewById(MeasureAdapter.LETTER_IDS[i]);
                // 正确答案为绿，答错的选项为红
                if (MeasureAdapter.LETTERS[i].equals(question.getAnswer())) {
                    letterTv.setBackgroundResource(R.color.measure_right);
                } else if (MeasureAdapter.LETTERS[i].equals(userAnswer)) {
                    letterTv.setBackgroundResource(R.color.measure_wrong);
                }
                MeasureModel.addRichTextToContainer(mActivity,
                        (LinearLayout) view.findViewById(MeasureAdapter.CONTENT_IDS[i]), options[i], true);
            }

            TextView answerTv = (TextView) view.findViewById(R.id.analysis_answer);
            answerTv.setVisibility(View.VISIBLE);
            // The no-answer string replaces a null or empty user answer in the formatted line.
            answerTv.setText(mActivity.getString(R.string.analysis_answer, question.getAnswer(),
                    userAnswer == null || userAnswer.length() == 0
                            ? mActivity.getString(R.string.analysis_no_answer) : userAnswer));
            LinearLayout analysis = (LinearLayout) view.findViewById(R.id.analysis_content);
            analysis.setVisibility(View.VISIBLE);
            MeasureModel.addRichTextToContainer(mActivity, analysis, question.getAnalysis(), true);
        }
        // The view is added even when the question is null, so the pager always gets a page back.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added.
        container.removeView((View) object);
    }
}
