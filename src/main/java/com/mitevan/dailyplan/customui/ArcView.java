/*
 * Draws a ring split into a completed arc and a remaining arc, with a percentage and a label
 * centred inside. setPaintColor must run before the first draw, because it sets the colours,
 * widths and text settings of all four paints. The ring's bounds come from onLayout, so onDraw
 * depends on layout having already run. setAccuracy does not request a redraw by itself.
 */
package com.mitevan.dailyplan.customui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

/**
 * 特定圆形自定义控件
 */
public class ArcView extends View {

    Paint donePaint = new Paint();
    Paint undonePaint = new Paint();
    Paint ratePaint = new Paint();
    Paint labelPaint = new Paint();
    RectF oval;
    /**
     * A fraction from 0 to 1: 0.5 draws half the ring and the text 50%.
     */
    float accu;  //正确率
    float left = 0;
    float top = 0;
    float right;
    float bottom;
    String color;
    String color2;

    public ArcView(Context context) {
        super(context);
    }

    public ArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArcView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        this.right = right - left;
        this.bottom = bottom - top;
        // The 10 px inset on every side keeps the 10 px stroke, which is centred on the oval,
        // inside the view's bounds.
        oval = new RectF(10, 10, this.right - 10, this.bottom - 10);
    }

    public void setAccuracy(float accu) {
        this.accu = accu;
    }

    /**
     * 设置画笔
     *
     * @param color  已完成颜色
     * @param color2 未完成颜色
     */
    public void setPaintColor(String color, String color2) {
        donePaint.setStyle(Paint.Style.STROKE);
        donePaint.setStrokeWidth(10);
        donePaint.setAntiAlias(true); // 设置画笔为抗锯齿
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so both
        // arguments must be valid colour strings such as "#RRGGBB".
        donePaint.setColor(Color.parseColor(color)); // 设置画笔颜色

        undonePaint.setStyle(Paint.Style.STROKE);
        undonePaint.setStrokeWidth(10);
        undonePaint.setAntiAlias(true); // 设置画笔为抗锯齿
        undonePaint.setColor(Color.parseColor(color2)); // 设置画笔颜色

        ratePaint.setTextSize(120);
        ratePaint.setAntiAlias(true); // 设置画笔为抗锯齿
        ratePaint.setStrokeWidth(15);
        ratePaint.setColor(Color.parseColor(color)); // 设置画笔颜色
        ratePaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)); //设置字体
        ratePaint.setTextAlign(Paint.Align.CENTER);

        labelPaint.setTextSize(50);
        labelPaint.setAntiAlias(true); // 设置画笔为抗锯齿
        labelPaint.setStrokeWidth(15);
        labelPaint.setColor(Color.parseColor("#767676")); // 设置画笔颜色
        labelPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Angles are in degrees clockwise from 3 o'clock, so 270 is 12 o'clock and the completed
        // arc sweeps clockwise from the top by accu of a full turn.
        canvas.drawArc(oval, 270, 360 * accu, false, donePaint); //小弧形
        // The remaining arc starts where the completed one ends. Once 270 plus the sweep reaches
        // 360, the start is written as sweep minus 90, which is the same angle less a full turn.
        // For accu 0.25 the sweep is 90, so the remaining arc starts at 0 and sweeps 270. For accu
        // 0.1 it starts at 306 and sweeps 324.
        if (270 + (360 * accu) >= 360) {
            canvas.drawArc(oval, (360 * accu) - 90, 360 - (360 * accu), false, undonePaint); //大弧形
        } else {
            canvas.drawArc(oval, 270 + (360 * accu), 360 - (360 * accu), false, undonePaint); //大弧形
        }
        // 显示正确率
        canvas.drawText(Math.round(accu * 100) + "%", oval.centerX(), oval.centerY(), ratePaint);
        // The label's baseline sits 66 px below the centre, under the 120 px percentage text.
        canvas.drawText("正确率", oval.centerX(), oval.centerY() + 66, labelPaint);
    }
}
