/*
 * Maps a task type label to its look and its one-line caption on the task intro card. setTaskLogo
 * picks a logo drawable and paints one color on both side views, and setTaskDesc picks the
 * caption. Both switch on the same seven exact labels and send any other non-null label to a
 * shared fallback. So a new type needs a case in both methods, plus its drawable and color.
 */
package com.mitevan.dailyplan.model.business;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitevan.dailyplan.R;

/**
 * TaskIntro module business logic.
 * View: Various set type view methods.
 */
public class TaskIntroModel {

    /**
     * 为每个TaskIntro设置类型背景.
     * @param type String
     * @param taskLogoView ImageView
     * @param leftView View
     * @param rightView View
     */
    public static void setTaskLogo(String type, ImageView taskLogoView,
                                   View leftView, View rightView) {
        // A null type leaves the image and both side views untouched. An unknown non-null label
        // instead gets the fallback logo and color.
        if (type != null) {
            switch (type) {
                // Labels are compared exactly with String.equals, so a trailing space or different
                // wording falls through to default.
                case "知识点学习":
                    taskLogoView.setImageResource(R.drawable.taskintro_knowledgepoint);
                    // Within each case, the left and right views always get the same color
                    // resource.
                    leftView.setBackgroundResource(R.color.taskintro_knowledgepoint);
                    rightView.setBackgroundResource(R.color.taskintro_knowledgepoint);
                    break;
                case "周测验":
                    taskLogoView.setImageResource(R.drawable.taskintro_weektest);
                    leftView.setBackgroundResource(R.color.taskintro_weektest);
                    rightView.setBackgroundResource(R.color.taskintro_weektest);
                    break;
                case "小测验":
                    taskLogoView.setImageResource(R.drawable.taskintro_dailytest);
                    leftView.setBackgroundResource(R.color.taskintro_dailytest);
                    rightView.setBackgroundResource(R.color.taskintro_dailytest);
                    break;
                case "新闻":
                    taskLogoView.setImageResource(R.drawable.taskintro_news);
                    leftView.setBackgroundResource(R.color.taskintro_news);
                    rightView.setBackgroundResource(R.color.taskintro_news);
                    break;
                case "时政热点":
                    taskLogoView.setImageResource(R.drawable.taskintro_hotpoint);
                    leftView.setBackgroundResource(R.color.taskintro_hotpoint);
                    rightView.setBackgroundResource(R.color.taskintro_hotpoint);
                    break;
                case "知识点复习":
                    taskLogoView.setImageResource(R.drawable.taskintro_knowledgereview);
                    leftView.setBackgroundResource(R.color.taskintro_knowledgereview);
                    rightView.setBackgroundResource(R.color.taskintro_knowledgereview);
                    break;
                case "开启计划":
                    taskLogoView.setImageResource(R.drawable.taskintro_planintro);
                    leftView.setBackgroundResource(R.color.taskintro_planintro);
                    rightView.setBackgroundResource(R.color.taskintro_planintro);
                    break;
                default:
                    taskLogoView.setImageResource(R.drawable.taskintro_other);
                    leftView.setBackgroundResource(R.color.taskintro_other);
                    rightView.setBackgroundResource(R.color.taskintro_other);
                    break;
            }
        }
    }

    /**
     * 为每个TaskIntro对应的Type设定其对应的解释语句.
     * @param type String
     * @param taskDescView TextView
     */
    public static void setTaskDesc(String type, TextView taskDescView) {
        // A null type leaves the view's current text as it is; any non-null label outside the
        // seven cases gets the general fallback caption.
        if (type != null) {
            switch (type) {
                case "知识点学习":
                    taskDescView.setText("行测重点各个击破");
                    break;
                case "周测验":
                    taskDescView.setText("检验本周学习效果");
                    break;
                case "小测验":
                    taskDescView.setText("检验今日学习效果");
                    break;
                case "新闻":
                    taskDescView.setText("听新闻看时政");
                    break;
                case "时政热点":
                    taskDescView.setText("读热点学分析");
                    break;
                case "知识点复习":
                    taskDescView.setText("巩固提高查漏补缺");
                    break;
                case "开启计划":
                    taskDescView.setText("了解整体计划");
                    break;
                // Keep these labels the same as in setTaskLogo so a type's caption and logo agree.
                default:
                    taskDescView.setText("送给今天特别的你");
                    break;
            }
        }
    }
}
