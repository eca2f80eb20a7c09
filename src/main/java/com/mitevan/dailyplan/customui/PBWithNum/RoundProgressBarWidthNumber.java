/*
 * Draws a progress ring with the percentage in its centre, on a horizontal ProgressBar whose
 * maximum is fixed at 100. onDraw does not call super. It draws a full ring in the unreached
 * colour, a reached arc starting at the top, and then the text.
 */
package com.mitevan.dailyplan.customui.PBWithNum;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.mitevan.dailyplan.R;

/**
 * 圆环进度条，环中间显示百分比（进度 0 到 100）
 */
public class RoundProgressBarWidthNumber extends ProgressBar {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    public RoundProgressBarWidthNumber(Context context, AttributeSet attrs) {
        // The horizontal style makes the bar determinate, so getProgress returns the value that
        // was set.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float stroke = getResources().getDimension(R.dimen.mine_ring_stroke);
        float size = Math.min(getWidth(), getHeight());
        // The oval is inset by half the stroke so the ring stays inside the smaller side of the
        // view. For example, a 100-pixel square with a 10-pixel stroke gives an oval from 5 to 95.
        mOval.set(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(getResources().getColor(R.color.mine_ring_unreached));
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        mPaint.setColor(getResources().getColor(R.color.mine_ring_reached));
        // Starts at -90 degrees, which is twelve o'clock, and sweeps clockwise; a progress of 25
        // out of 100 sweeps 90 degrees.
        canvas.drawArc(mOval, -90, 360f * getProgress() / getMax(), false, mPaint);

        String text = getProgress() + "%";
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(getResources().getDimension(R.dimen.mine_ring_text));
        float textWidth = mPaint.measureText(text);
        // Centred horizontally by the measured width. Subtracting descent and ascent from the size
        // puts the text's vertical middle at the ring's centre.
        canvas.drawText(text, (size - textWidth) / 2, (size - mPaint.descent() - mPaint.ascent()) / 2, mPaint);
    }
}
