/*
 * Draws a line chart with a vertical axis and a baseline, vertical grid lines, a few Y labels, a
 * goal line with a fading fill below it, markers joined by lines with X labels, and a value
 * bubble. Labels, data and goal come from the constructor or from updateData, which also redraws.
 * Each onDraw first calls init to turn the current view size into the axis origin and grid steps.
 * calY then maps values to pixels using those steps and the first two Y labels, so the Y labels
 * are expected to be evenly spaced integer strings.
 */
package com.mitevan.dailyplan.customui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.mitevan.dailyplan.R;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

/**
 * 执行计划的自定义控件
 */
public class ChartView extends View {

    // 边距
    private int Margin = 40;

    // x y轴交点
    private int Xpoint;
    /**
     * The baseline's y, Margin above the bottom edge; init recomputes it on each draw along with
     * Xpoint, the left margin.
     */
    private int Ypoint;

    // x y 刻度尺
    private int Xscale = 20;
    /**
     * Pixel distance between grid lines. init replaces these defaults of 20 before anything is
     * drawn.
     */
    private int Yscale = 20;

    // x y轴上的说明
    private String[] Xlabel = {"12/19", "12/20", "12/21", "12/22", "12/23", "12/24", "今天"};
    /**
     * calY parses the first two entries to get the value per grid step, which is 10 per step
     * starting from -20 with these defaults.
     */
    private String[] Ylabel = {"-20", "-10", "0", "10", "20", "30", "40", "50", "60", "70", "80", "90", "100"};

    // 数据
    private int[] Data = {0, 0, 0, 0, 0, 0, 0};

    // 今日计划值
    private int TodayGoal = 0;

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The arrays are kept by reference. Data needs an entry for every X label index that the draw
     * loop reaches.
     */
    public ChartView(Context context, String[] Xlabel, String[] Ylabel, int[] Data, int TodayGoal) {
        super(context);
        this.Xlabel = Xlabel;
        this.Ylabel = Ylabel;
        this.Data = Data;
        this.TodayGoal = TodayGoal;
    }

    public void updateData(String[] Xlabel, String[] Ylabel, int[] Data, int TodayGoal) {
        this.Xlabel = Xlabel;
        this.Ylabel = Ylabel;
        this.Data = Data;
        this.TodayGoal = TodayGoal;
        // Triggers a redraw, during which init recomputes the grid for the new label counts.
        invalidate();
    }

    /**
     * 初始化数据
     */
    public void init() {
        // 初始化交点坐标
        Xpoint = Margin;
        Ypoint = this.getHeight() - Margin;

        // 初始化刻度尺
        Xscale = (this.getWidth() - Margin * 2) / (Xlabel.length - 1);
        // Integer division. A width of 680 with seven X labels gives (680 - 80) / 6 = 100 px per
        // step, and a height of 560 with 13 Y labels gives 480 / 12 = 40. An array holding a
        // single label makes the divisor zero and throws ArithmeticException.
        Yscale = (this.getHeight() - Margin * 2) / (Ylabel.length - 1);
    }

    public int getMargin() {
        return Margin;
    }

    public void setMargin(int margin) {
        // Takes effect on the next draw, since init reads Margin each time.
        Margin = margin;
    }

    /**
     * 绘制控件
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);

        Paint paint = new Paint();

        paint.setStyle(Paint.Style.STROKE); // 设置空心
        paint.setAntiAlias(true); // 设置画笔为抗锯齿
        paint.setColor(Color.parseColor("#EEEEEE")); // 设置画笔颜色
        paint.setStrokeWidth(2.0f); // 线宽

        // Runs on every draw so the grid follows the view's current width and height.
        init();

        // 画X轴
        drawXLine(canvas, paint);

        // 画y轴
        drawYLine(canvas, paint);

        // 画刻度和线
        drawTable(canvas);

        // 画数据
        drawData(canvas);
    }

    private void drawTable(Canvas canvas) {

        Paint paint = new Paint();

        paint.setStyle(Paint.Style.STROKE); // 设置空心
        paint.setAntiAlias(true); // 设置画笔为抗锯齿
        paint.setColor(Color.parseColor("#EEEEEE")); // 设置画笔颜色

        Path path = new Path();
        int i;
        // 刻度和线
        for (i = 1; (i * Xscale) <= this.getWidth() - Margin; i++) {
            // Vertical grid lines are placed every Xscale px right of the axis while i * Xscale
            // stays within width minus Margin, each rising (Ylabel.length - 1) steps. All segments
            // build up in one Path that is drawn after each addition, so earlier lines are drawn
            // again.
            int startX = Xpoint + (i * Xscale);
            int startY = Ypoint;

            int stopX = Xpoint + (i * Xscale);
            int stopY = Ypoint - (Ylabel.length - 1) * Yscale;

            path.moveTo(startX, startY);
            path.lineTo(stopX, stopY);
            canvas.drawPath(path, paint);
        }

        // 刻度和线
        for (i = 1; (Ypoint - i * Yscale) >= Margin; i++) {
            int startX = Xpoint;
            // Steps up from the baseline one Yscale at a time while at least Margin from the top.
            // The path is only moved here, so what this loop draws is label text.
            int startY = Ypoint - i * Yscale;

            int stopX = Xpoint + (Xlabel.length - 1) * Xscale;
            int stopY = Ypoint - i * Yscale;

            path.moveTo(startX, startY);
            paint.setColor(Color.parseColor("#666666"));
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.chartview_text));

            // 只在偶数刻度上显示文字，跳过第一个和最后一个
            if (i == 1 || i == Ylabel.length - 1 || (i % 2 != 0)) {
            } else if (i < Ylabel.length && (Ylabel[i] != null)) {
                // Text appears only for even steps other than the first and the last label index,
                // which with the 13 default labels means indexes 2, 4, 6, 8 and 10 (0 to 80). With
                // Margin 40 the x is 40 / 4 - 10 = 0, and the baseline sits 10 px below the grid
                // line.
                canvas.drawText(Ylabel[i], Margin / 4 - 10, stopY + (Margin / 4), paint);

            }
        }
    }

    /**
     * 画X轴线
     */
    private void drawXLine(Canvas canvas, Paint paint) {
        // Draws the vertical axis at x = Margin, from the baseline up to Margin below the top.
        int startX = Xpoint;
        int startY = Ypoint;

        int stopX = Margin;
        int stopY = Margin;

        canvas.drawLine(startX, startY, stopX,
                stopY, paint);
    }

    /**
     * 画y轴线
     */
    private void drawYLine(Canvas canvas, Paint paint) {

        // Draws the horizontal baseline from the origin to Margin short of the right edge.
        int startX = Xpoint;
        int startY = Ypoint;

        int stopX = this.getWidth() - Margin;
        int stopY = Ypoint;

        canvas.drawLine(startX, startY, stopX,stopY, paint);
    }

    /**
     * 画数据
     */
    private void drawData(Canvas canvas) {

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // 今日计划值
        float startX = Xpoint;
        // The goal line spans six X steps, which is the full width for seven labels, at the height
        // calY gives for TodayGoal.
        float stopX = Xpoint + (Xscale * 6);
        float startY = calY(TodayGoal);
        float stop2Y = calY(TodayGoal);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#19AD75"));
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.chartview_today_size));
        // The label's x is twice Xpoint, one Margin right of the axis, and it sits 10 px above the
        // goal line.
        canvas.drawText("今日目标", startX * 2, startY - 10, paint);
        Path path = new Path();
        path.moveTo(startX, startY);
        path.lineTo(stopX, startY);
        paint.setColor(Color.parseColor("#19AD75"));
        paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.chartview_line));
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);

        // 渐变色
        Shader mShader = new LinearGradient(Xpoint, stop2Y, Xpoint, Ypoint,
                Color.parseColor("#DDF3EB"), Color.parseColor("#00000000"), Shader.TileMode.CLAMP);
        // Fills from the goal line down to the baseline, fading from light green to fully
        // transparent. CLAMP holds the end colours outside that span.
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(mShader);
        canvas.drawRect(Xpoint, stop2Y, stopX, Ypoint, paint);

        // 绘制数据
        int i, t = 0;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#666666"));
        paint.setTextSize(Margin / 2);
        // Clearing the shader returns the paint to plain colours for the text, markers and lines
        // that follow.
        paint.setShader(null);
        canvas.drawText(Xlabel[0], Xpoint - (Margin / 4),
                this.getHeight() - (Margin / 4), paint);
        paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.chartview_line));
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        paint.setColor(Color.WHITE);
        // Each marker is a white disc of radius 8 with an orange dot of radius 3 on top.
        // FILL_AND_STROKE adds the stroke width to both.
        canvas.drawCircle(Xpoint, calY(Data[0]), 8, paint);
        paint.setColor(Color.parseColor("#F5A623"));
        canvas.drawCircle(Xpoint, calY(Data[0]), 3, paint);

        // Yellow
        for (i = 1; (i * Xscale) <= this.getWidth() - Margin; i++) {

            // Indexes past the last X label, or with a null label, are skipped, so points appear
            // only where a label exists; t counts the segments drawn. Because Xscale comes from
            // the same width, the bound lets i reach at least Xlabel.length - 1.
            if (i >= Xlabel.length || Xlabel[i] == null) {
            } else {
                startX = Xpoint + (i - 1) * Xscale;
                int startY1 = calY(Data[i - 1]);
                stopX = Xpoint + (Xscale * i);
                int stopY = calY(Data[i]);
                t++;

                paint.setColor(Color.parseColor("#F5A623"));
                paint.setStyle(Paint.Style.STROKE);
                // Each segment starts 12 px right of the previous point and ends at the current
                // point's centre, where the marker drawn next covers it.
                canvas.drawLine(startX + 12, startY1, stopX, stopY, paint);

                paint.setColor(Color.WHITE);
                canvas.drawCircle(stopX, stopY, 8, paint);
                paint.setColor(Color.parseColor("#F5A623"));
                canvas.drawCircle(stopX, stopY, 3, paint);

                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.parseColor("#666666"));
                canvas.drawText(Xlabel[i], stopX - (Margin / 4), this.getHeight() - (Margin / 4), paint);
            }
        }

        // 气泡
        Bitmap mBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.mine_bubble);

        // The bitmap is decoded on every draw. It is centred on stopX, the last drawn point's x,
        // but placed at the goal line's height, with its bottom bHeight / 10 below the line.
        int bWidth = mBitmap.getWidth();
        int bHeight = mBitmap.getHeight();
        canvas.drawBitmap(mBitmap, stopX - (float) bWidth / 2,
                stop2Y - bHeight + (float) bHeight / 10, paint);

        // The bubble shows Data[t], the value at the last drawn index when the labels have no
        // gaps; with seven labels t is 6, so it shows Data[6]. When no segment was drawn or t is
        // out of range, the bubble stays empty.
        if (t == 0 || t >= Data.length) {
        } else {
            paint.setColor(Color.WHITE);
            canvas.drawText(String.valueOf(Data[t]), stopX - 10, stop2Y - (float) bHeight / 2
                    + (float) bHeight / 10, paint);
        }
    }

    /**
     * Maps a value to a pixel y. The first two labels give the value per step, and the offset from
     * the first label is scaled by Yscale and measured up from the baseline. With labels -20 and
     * -10 and a Yscale of 40, a value of 50 lands (50 + 20) * 40 / 10 = 280 px above Ypoint. A
     * non-numeric label, or two equal first labels, throws, and the method then returns 0, the top
     * of the view.
     */
    private int calY(int yval) {
        try {
            int y = 0;
            int ymax, ymin, yrange;
            ymin = Integer.parseInt(Ylabel[0]);
            ymax = Integer.parseInt(Ylabel[1]);
            yrange = ymax - ymin;

            y = (yval - ymin) * Yscale / yrange;
            y = Ypoint - y;
            return y;
        } catch (Exception e) {

        }
        return 0;
    }

}
