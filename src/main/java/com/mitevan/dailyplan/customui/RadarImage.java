/*
 * Draws a radar chart with any number of axes into a square of side imageWidth. On each draw,
 * initData sets the geometry and scales each series so its largest value reaches the outer ring.
 * drawBg then draws the outer polygon, spokes and labels, and drawData draws each series as an
 * outlined polygon in its colour. setBlock and setIntroStr must be called before the first draw,
 * since block sets the axis angle and introStr needs a label for every axis. Each setNumList call
 * grows dataList and colorList together.
 */
package com.mitevan.dailyplan.customui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class RadarImage extends View {
	private List<Integer[]> dataList = new ArrayList<Integer[]>();
	private List<Integer[]> scaledList = new ArrayList<Integer[]>();
	private List<Integer> colorList = new ArrayList<Integer>();
	private String[] introStr;
	/**
	 * Side of the square drawing area in pixels; the code shown never reads the view's measured
	 * size.
	 */
	private int imageWidth = 480;
	private int extraWidth;
	private int radarWidth;
	/**
	 * Number of axes; 0 makes blockAngle infinite and the background empty.
	 */
	private int block;
	private float blockAngle;
	private int centerX, centerY;
	private boolean dataError = false;

	public RadarImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RadarImage(Context context) {
		super(context);
	}

	protected void onDraw(Canvas canvas) {
		// initData runs on every draw and scales dataList afresh into scaledList, which is drawn.
		initData();
		if (dataError) {
			return;
		} else {
			drawBg(canvas);
			drawData(canvas);
		}
	}

	private void initData() {
		// With the default 480: extraWidth 40, radarWidth 240 - 40 = 200, center (240, 240).
		extraWidth = imageWidth / 12;
		radarWidth = imageWidth / 2 - extraWidth;
		blockAngle = (float) (360.0 / block);
		centerX = imageWidth / 2;
		centerY = imageWidth / 2;
		Log.e("centerX,centerY", String.valueOf(centerX) + ","
				+ String.valueOf(centerY));
		scaledList.clear();
		for (int i = 0; i < dataList.size(); i++) {
			int max = 0;
			for (int j = 0; j < dataList.get(i).length; j++) {
				if (dataList.get(i)[j] < 0) {
					// dataError is never reset. After one negative value nothing is drawn again.
					dataError = true;
					return;
				}
				if (max < dataList.get(i)[j])
					max = dataList.get(i)[j];
			}
			// Each series is scaled on its own: {2, 4, 8} with radarWidth 200 gives scale 25 and
			// {50, 100, 200}. An all-zero series gives an infinite scale and 0 * infinity is NaN,
			// which casts to 0, so the series collapses to the center.
			float scale = radarWidth / (float) max;
			Integer[] scaled = new Integer[dataList.get(i).length];
			for (int j = 0; j < dataList.get(i).length; j++) {
				scaled[j] = (int) (dataList.get(i)[j] * scale);
			}
			scaledList.add(scaled);
		}
	}

	private void drawData(Canvas canvas) {
		for (int i = 0; i < dataList.size(); i++) {
			Paint mPaint = new Paint();
			mPaint.setColor(colorList.get(i));
			mPaint.setAntiAlias(true);
			Path mPath = new Path();
			// scaledList index i matches dataList index i because initData adds one scaled array
			// per series, in order.
			List<Point> pointList = getPointList(scaledList.get(i), blockAngle,
					centerX, centerY);
			for (int j = 0; j < pointList.size(); j++) {
				int x = pointList.get(j).x;
				int y = pointList.get(j).y;
				if (j == 0)
					mPath.moveTo(x, y);
				else
					mPath.lineTo(x, y);
				RectF r = new RectF(x - 3, y - 3, x + 3, y + 3);
				canvas.drawRect(r, mPaint);
			}
			mPath.close();
			// The vertex squares above were drawn while the paint still filled; only now does it
			// switch to stroke for the outline.
			mPaint.setStyle(Paint.Style.STROKE);
			canvas.drawPath(mPath, mPaint);
		}
	}

	private void drawBg(Canvas canvas) {
		Integer[] degree = new Integer[block];
		for (int i = 0; i < degree.length; i++) {
			degree[i] = radarWidth;
		}
		List<Point> pointList = getPointList(degree, blockAngle, centerX,
				centerY);
		Path mPath = new Path();
		Paint mPaint = new Paint();
		mPaint.setColor(0xcccccccc);
		mPaint.setAntiAlias(true);
		for (int j = 0; j < pointList.size(); j++) {
			int x = pointList.get(j).x;
			int y = pointList.get(j).y;
			if (j == 0)
				mPath.moveTo(x, y);
			else
				mPath.lineTo(x, y);

			RectF r = new RectF(x - 2, y - 2, x + 2, y + 2);
			canvas.drawRect(r, mPaint);
			canvas.drawLine(x, y, centerX, centerY, mPaint);
			// Labels are nudged by the quadrant of the axis angle; angles grow clockwise on screen
			// because y points down.
			if (blockAngle * j < 90)
				canvas.drawText(introStr[j], x + 10, y + 10, mPaint);
			else if (blockAngle * j >= 90 && blockAngle * j < 180)
				canvas.drawText(introStr[j], x - 40, y + 20, mPaint);
			else if (blockAngle * j >= 180 && blockAngle * j < 270)
				canvas.drawText(introStr[j], x - 40, y - 10, mPaint);
			else if (blockAngle * j >= 270)
				canvas.drawText(introStr[j], x + 10, y - 10, mPaint);
		}
		mPath.close();
		mPaint.setStyle(Paint.Style.STROKE);
		canvas.drawPath(mPath, mPaint);
	}

	/**
	 * Places point i at angle i * degreePiece from the rightward axis at distance degree[i], with
	 * 90 pointing down. Multiples of 90 are set directly because tan is 0 or undefined there;
	 * other angles use len / tan, which equals r * cos. Example: 60 degrees at 200 from (240, 240)
	 * gives len 173.2 and x = 240 + 100, so the point is (340, 413). An angle of 360 or more
	 * matches no branch and repeats the previous point.
	 */
	private List<Point> getPointList(Integer[] degree, float degreePiece,
			int centerX, int centerY) {
		List<Point> list = new ArrayList<Point>();
		float x = 0, y = 0;
		for (int i = 0; i < degree.length; i++) {
			float angle = i * degreePiece;
			if (angle == 0) {
				x = degree[i] + centerX;
				y = centerY;
			} else if (angle == 90) {
				x = centerX;
				y = degree[i] + centerY;
			} else if (angle == 180) {
				x = centerX - degree[i];
				y = centerY;
			} else if (angle == 270) {
				x = centerX;
				y = centerY - degree[i];
			} else if (angle > 0 && angle < 90) {
				float tan = (float) Math.tan((Math.PI / (180.0 / angle)));
				float sin = (float) Math.sin((Math.PI / (180.0 / angle)));
				float len = degree[i] * sin;
				x = centerX + len / tan;
				y = centerY + len;
			} else if (angle > 90 && angle < 180) {
				float a = 180 - angle;
				float tan = (float) Math.tan((Math.PI / (180.0 / a)));
				float sin = (float) Math.sin((Math.PI / (180.0 / a)))
						* degree[i];
				x = (centerX - (sin / tan));
				y = (sin + centerY);
			} else if (angle > 180 && angle < 270) {
				float a = angle - 180;
				float tan = (float) Math.tan((Math.PI / (180.0 / a)));
				float sin = (float) Math.sin((Math.PI / (180.0 / a)))
						* degree[i];
				x = (centerX - (sin / tan));
				y = (centerY - sin);
			} else if (angle > 270 && angle < 360) {
				float a = 360 - angle;
				float tan = (float) Math.tan((Math.PI / (180.0 / a)));
				float sin = (float) Math.sin((Math.PI / (180.0 / a)))
						* degree[i];
				x = ((sin / tan) + centerX);
				y = (centerY - sin);
			}
			list.add(new Point((int) x, (int) y));
		}
		return list;
	}

	/**
	 * Each call adds one series. The array is kept as given; drawing scales a copy of it.
	 */
	public void setNumList(Integer[] numlist, Integer color) {
		dataList.add(numlist);
		colorList.add(color);
	}

	/**
	 * Takes effect at the next draw, when initData recomputes the geometry from it.
	 */
	public void setSize(int imageWidth) {
		this.imageWidth = imageWidth;
	}

	public void setBlock(int block) {
		this.block = block;
	}

	public void setIntroStr(String[] introStr) {
		this.introStr = introStr;
	}
}
