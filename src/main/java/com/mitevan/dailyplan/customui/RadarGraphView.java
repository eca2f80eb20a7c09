/*
 * Draws a five-axis radar chart. onSizeChanged fixes the center, the outer radius and each axis
 * tip in pts. onDraw then draws five rings, the spokes and the coloured titles, maps values onto
 * the axes, and joins them with a closed chain of cubic curves. Where two neighbouring value
 * points lie at close but unequal radii, an extra point at a smaller radius is inserted between
 * them. pointList and angleList stay index-aligned, so each point's control points come from its
 * own angle. onDraw reads pts and radius, so it relies on onSizeChanged having run first.
 */
package com.mitevan.dailyplan.customui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import junit.framework.Assert;

public class RadarGraphView extends View {
	private int count = 5; // 点数
	/**
	 * Computed once from the initial count with integer division: 360 / 5 = 72, so each axis lies
	 * -72 degrees from the one before.
	 */
	private float angle = -(360 / count); // 每个雷达区域代表的角度
	private int centerX;
	private int centerY;
	private Paint paint;
	private Paint valuePaint;
	private int radius; // 网格最大半径
	private int point_radius = 5; // 座标点半径
	private int regionwidth = 40; // 可滑动区域的最大宽度
	private int valueRulingCount = 5; // 数据刻度(与标准刻度10成比例，例如：标准刻度为10，实际这为5，则表示一半的刻度)
	private Point[] pts;
	private Point[] value_pts;
	/**
	 * Ten slots per axis (valueRulingCount * 2), so regions and regionValues each hold 5 * 10 = 50
	 * entries, laid out axis by axis.
	 */
	private Region[] regions;
	private float[] regionValues; // 记录region显示的刻度值
	private String[] titles = { "数量", "常识", "言语", "判断", "资料" };
	private float[] values = { 3, 3, 3, 3, 3 };
	private int maxValue = 10; // 标准刻度
	private Path valuePath;
	/**
	 * Radian angles used for the curve's control points; onDraw copies them into angleList and
	 * keeps that list aligned with pointList.
	 */
	private double[] angles = { 0, 1.2566370614359172, 2.5132741228718345,
			3.7699111843077517, 5.026548245743669 };

	public RadarGraphView(Context context) {
		super(context);
		init();
	}

	public RadarGraphView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RadarGraphView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public float[] getValues() {
		return values;
	}

	public void setValues(float[] values) {
		// Fails with a JUnit assertion error unless exactly count values are given; the array
		// reference is stored as passed.
		Assert.assertTrue(
				"传递的values数组大小不是" + count, values.length == count);
		this.values = values;
		invalidate();
	}

	/**
	 * 更新数据
	 * 
	 * @param titles
	 * @param values
	 */
	public void updateData(String[] titles, float[] values) {
		// Both arrays are stored as given; onDraw indexes them by axis 0..count-1, so each needs
		// at least count entries.
		this.titles = titles;
		this.values = values;
		invalidate();
	}

	/**
	 * 初始化
	 */
	private void init() {
		paint = new Paint();
		valuePaint = new Paint();
		pts = new Point[count];
		value_pts = new Point[count];
		valuePath = new Path();
		for (int i = 0; i < count; i++) {
			pts[i] = new Point();
			value_pts[i] = new Point();
		}
		regionValues = new float[count * valueRulingCount * 2];
		regions = new Region[count * valueRulingCount * 2];
		for (int i = 0; i < regions.length; i++) {
			regions[i] = new Region();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Example: a 400 x 300 view gives radius 300 / 2 - 40 = 110 and center (200, 150); a side
		// under 80 px gives a zero or negative radius.
		radius = Math.min(h, w) / 2 - 40;
		centerX = w / 2;
		centerY = h / 2;
		for (int i = 0; i < count; i++) {
			// 计算数轴座标点
			pts[i].x = centerX
					+ (int) (radius * Math.cos(Math.toRadians(angle * i)));
			// Because angle is negative, subtracting the sine moves y down for i = 1 (screen y
			// grows downward), so the axes run clockwise from axis 0, which points right.
			pts[i].y = centerY
					- (int) (radius * Math.sin(Math.toRadians(angle * i)));
			// Splits each axis into 10 steps. The integer division runs before the multiply, so
			// with radius 110 the step is 11 px and slot j sits j * 11 px out. Each slot gets a 40
			// px square centred on it, and regionValues stores its step number j (1 to 10) at
			// index i * 10 + j - 1.
			for (int j = 1; j <= valueRulingCount * 2; j++) {
				// 计算每个数轴座标点等分的滑动区域
				int dx = centerX + (pts[i].x - centerX) / (valueRulingCount * 2)
						* j;
				int dy = centerY + (pts[i].y - centerY) / (valueRulingCount * 2)
						* j;
				int left = dx - regionwidth / 2;
				int right = dx + regionwidth / 2;
				int top = dy - regionwidth / 2;
				int bottom = dy + regionwidth / 2;
				regions[i * valueRulingCount * 2 + j - 1].set(left, top, right,
						bottom);
				regionValues[i * valueRulingCount * 2 + j - 1] = j;
			}
		}
		postInvalidate();
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * 响应长按事件
	 */
	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		return super.onKeyLongPress(keyCode, event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.TRANSPARENT); // 设置透明背景
		paint.setAntiAlias(true);
		paint.setColor(Color.GRAY);
		paint.setStyle(Paint.Style.STROKE); // 不填充

		// 画圆
		for (int i = 0; i < count; i++) {
			// ((pts[i].x - centerX)/5)*(i+1) ：表示(i+1)个格子宽
			float d = ((pts[0].x - centerX) / 5) * (i + 1);
			// pts[0] lies on the horizontal axis, so pts[0].x - centerX is the radius; with radius
			// 110 the rings are 22, 44, 66, 88 and 110 px out. The same pass draws spoke i.
			RectF rect = new RectF();
			rect.left = centerX - d;
			rect.right = centerX + d;
			rect.top = centerY - d;
			rect.bottom = centerY + d;
			canvas.drawArc(rect, 0, 360f, false, paint);
			canvas.drawLine(centerX, centerY, pts[i].x, pts[i].y, paint);
		}

		// 绘制文本
		paint.setTextSize(20);
		paint.setColor(Color.BLACK);
		// Ascent is negative, so m is the positive text height above the baseline; the label on
		// the downward axis is shifted down by it to sit below the tip.
		float m = -paint.getFontMetrics().ascent;
		for (int i = 0; i < count; i++) {
			// The axis angle taken into 0..360, as the negative per-axis angle counts down from 0.
			float axisAngle = (angle * i % 360 + 360) % 360;
			// With count 5 the axes normalize to 0, 288, 216, 144 and 72 degrees, so axes 0, 1 and
			// 4 are left-aligned and axes 2 and 3 right-aligned.
			if (axisAngle == 0) {
				paint.setTextAlign(Paint.Align.LEFT);
			} else if (axisAngle == 90 || axisAngle == 270) {
				paint.setTextAlign(Paint.Align.CENTER);
			} else if (axisAngle < 90 || axisAngle > 270) {
				paint.setTextAlign(Paint.Align.LEFT);
			} else if (axisAngle > 90 || axisAngle < 270) {
				paint.setTextAlign(Paint.Align.RIGHT);
			}
			// 270 here is the axis pointing straight down (y = centerY + radius); with count 5 no
			// axis lands there.
			if (axisAngle == 270) {
				if (i == 0)
					paint.setColor(Color.parseColor("#FF74A2"));
				else if (i == 1)
					paint.setColor(Color.parseColor("#889CD1"));
				else if (i == 2)
					paint.setColor(Color.parseColor("#2DBCFE"));
				else if (i == 3)
					paint.setColor(Color.parseColor("#46DAF8"));
				else if (i == 4)
					paint.setColor(Color.parseColor("#46B4F3"));
				canvas.drawText(titles[i], pts[i].x, pts[i].y + m, paint);
			} else {
				if (i == 0)
					paint.setColor(Color.parseColor("#FF74A2"));
				else if (i == 1)
					paint.setColor(Color.parseColor("#889CD1"));
				else if (i == 2)
					paint.setColor(Color.parseColor("#2DBCFE"));
				else if (i == 3)
					paint.setColor(Color.parseColor("#46DAF8"));
				else if (i == 4)
					paint.setColor(Color.parseColor("#46B4F3"));
				canvas.drawText(titles[i], pts[i].x, pts[i].y, paint);
			}
		}

		// 画Value面积
		for (int i = 0; i < count; i++) {
			// Moves each axis tip toward the center by values[i] / maxValue; a value of 3 on the
			// right-pointing axis with radius 110 lands (int) 33 px out.
			value_pts[i].x = (int) (centerX + (pts[i].x - centerX) * values[i]
					/ maxValue);
			value_pts[i].y = (int) (centerY + (pts[i].y - centerY) * values[i]
					/ maxValue);
		}

		// 初始化path
		valuePath.reset();
		valuePath.moveTo(value_pts[0].x, value_pts[0].y);

		valuePaint.setAntiAlias(true);
		valuePaint.setStyle(Paint.Style.STROKE);
		valuePaint.setStrokeWidth(6f);

		/*
		 * 每个value_point连接产生两个控制点
		 */
		List<Point> pointList = new ArrayList<Point>();
		for (int i = 0; i < value_pts.length; i++) {
			pointList.add(value_pts[i]);
		}
		// Each insertion below goes into pointList and angleList at the same index, so index i in
		// both always refers to the same point.
		List<Double> angleList = new ArrayList<Double>();
		for (int i = 0; i < angles.length; i++) {
			angleList.add(angles[i]);
		}

		List<HashMap<Point, String>> markList = new ArrayList<HashMap<Point, String>>();
		for (int i = 0; i < value_pts.length; i++) {
			HashMap<Point, String> hashMap = new HashMap<Point, String>();
			if (i == 0)
				hashMap.put(value_pts[i], "#FF74A2");
			else if (i == 1)
				hashMap.put(value_pts[i], "#889CD1");
			else if (i == 2)
				hashMap.put(value_pts[i], "#2DBCFE");
			else if (i == 3)
				hashMap.put(value_pts[i], "#46DAF8");
			else if (i == 4)
				hashMap.put(value_pts[i], "#46B4F3");
			markList.add(hashMap);
		}

		for (int i = 0; i < pointList.size(); i++) {
			Point startPoint = pointList.get(i);
			final Point endPoint;
			// The last point pairs with the first to close the loop; an insertion for that pair
			// goes at the end of the list.
			if (i + 1 > pointList.size() - 1) {
				endPoint = pointList.get(0);
			} else {
				endPoint = pointList.get(i + 1);
			}
			// Radii 30 and 40 give endRange 70 / 6 ≈ 11.67 and 40 - 11.67 = 28.33 < 30, so a point
			// is inserted at radius 28.33. Radii 10 and 50 give endRange 10 and 50 - 10 = 40 ≥ 10,
			// so that pair is skipped, as is any pair of equal radii.
			double endRange = (countRadius(startPoint) + countRadius(endPoint)) / 6;
			if (countRadius(startPoint) == countRadius(endPoint)
					|| Math.max(countRadius(startPoint), countRadius(endPoint))
							- endRange >= Math.min(countRadius(startPoint),
							countRadius(endPoint))) {
				continue;
			}
			// 半径相差较大时，在两点之间插入一个中间点
			double radius = Math.max(countRadius(startPoint),
					countRadius(endPoint)) - endRange;
			double startAngle = angleList.get(i);
			double endAngle;
			if (i + 1 > angleList.size() - 1) {
				endAngle = angleList.get(0);
			} else {
				endAngle = angleList.get(i + 1);
			}
			double centerAngle;
			// Averages the two angles when the step goes forward by at most pi. Otherwise, as at
			// the wrap from 5.0265 back to 0, the average 2.513 is moved back by pi to -0.628,
			// which lies between them across zero.
			if (endAngle - startAngle <= Math.PI && endAngle > startAngle) {
				centerAngle = (endAngle + startAngle) / 2;
			} else {
				centerAngle = (endAngle + startAngle) / 2 - Math.PI;
			}
			Point centerPt = new Point();
			// Adds the sine term to centerY, the same convention the control-point helpers use.
			centerPt.x = (int) (centerX + radius * Math.cos(centerAngle));
			centerPt.y = (int) (centerY + radius * Math.sin(centerAngle));

			pointList.add(i + 1, centerPt);
			angleList.add(i + 1, centerAngle);
			// Skips the new point so the next pass pairs the original next point; size() is
			// re-read on each pass, so the loop still reaches the end of the grown list.
			i++;

		}

		valuePath.moveTo(pointList.get(0).x, pointList.get(0).y);
		for (int i = 0; i < pointList.size(); i++) {
			// Segment i runs from point i to point i + 1 (the last back to the first). The first
			// control point sits just past point i's angle at that point's radius, and the second
			// just before the next angle at the next point's radius.
			PointF pt0right = getCtrPointRight(pointList.get(i),
					angleList.get(i), ((i + 1) > (angleList.size() - 1)) ? angleList.get(0) : angleList.get(i + 1));

			PointF pt1left = getCtrPointLeft(((i + 1) > (pointList.size() - 1)) ? pointList
					.get(0) : pointList.get(i + 1),
					((i + 1) > (angleList.size() - 1)) ? angleList.get(0)
							: angleList.get(i + 1), angleList.get(i));

			/*
			 * 渐变
			 */
			LinearGradient mShader = new LinearGradient(pts[0].x, pts[0].y,
					pts[0].x - centerX * 2, pts[0].y, Color.parseColor("#FF74A2"),
					Color.parseColor("#2DBCFE"), Shader.TileMode.MIRROR);
			// The gradient runs horizontally leftward from the right axis tip for 2 * centerX px,
			// from the first axis colour to the third, mirrored beyond that span.
			valuePaint.setShader(mShader);
			valuePath.cubicTo(pt0right.x, pt0right.y, pt1left.x, pt1left.y,
					((i + 1) > (pointList.size() - 1)) ? pointList.get(0).x : pointList.get(i + 1).x,
					((i + 1) > (pointList.size() - 1)) ? pointList.get(0).y : pointList.get(i + 1).y);

		}

		canvas.drawPath(valuePath, valuePaint);

	}

	/**
	 * Returns a point at angle nextAngle - offset and distance r / cos(offset), where r is the
	 * point's distance from the center. That lies on the line perpendicular to direction nextAngle
	 * at distance r from the center. The smaller offset is used when nextAngle - endAngle is under
	 * the threshold, which covers the halves made by an inserted point and any negative
	 * difference.
	 */
	private PointF getCtrPointLeft(Point point, double nextAngle, double endAngle) {
        double orA=countRadius(point);
        double angle=0.3141592653589793,h;
        if(nextAngle-endAngle<1.2566370614359172){
            angle=0.20943951023931953;
        }
        h=orA/Math.cos(angle);
        float x0=(float) (orA/Math.cos(angle)*Math.cos(nextAngle-angle)+centerX);
        float y0=(float) (h*Math.sin(nextAngle-angle)+centerY);
        return new PointF(x0,y0);
	}

	/**
	 * Mirror of getCtrPointLeft: the offset is added to startAngle, and the narrow test uses
	 * nextAngle - startAngle, which is negative at the wrap back to angle 0.
	 */
	private PointF getCtrPointRight(Point point, double startAngle, double nextAngle) {
        double orA=countRadius(point);
        double angle=0.3141592653589793,h;
        if(nextAngle-startAngle<1.2566370614359172){
            angle=0.20943951023931953;
        }
        h=orA/Math.cos(angle);
        float x0=(float) (orA/Math.cos(angle)*Math.cos(startAngle+angle)+centerX);
        float y0=(float) (h*Math.sin(startAngle+angle)+centerY);
        return new PointF(x0,y0);
	}

	/**
	 * 返回控制点坐标
	 * 
	 * @param point
	 * @param point_angle
	 * @param prevAngle
	 * @param nextAngle
	 * @return
	 */
	private PointF[] getCtrPoint(Point point, double point_angle, double prevAngle, double nextAngle) {
        // Builds both control points of one point: pts[0] at point_angle minus the offset and
        // pts[1] at point_angle plus it, both at r / cos(offset). The offset drops from the larger
        // value if the previous gap is narrow and stays dropped for pts[1]; otherwise the next gap
        // alone decides it.
        double orA=countRadius(point);
        double angle=0.6283185307179586,h;
        if(point_angle-prevAngle<1.2566370614359172){
            angle=0.3141592653589793;
        }
        float x0=(float) (orA/Math.cos(angle)*Math.cos(point_angle-angle)+centerX);
        float y0=(float) (orA/Math.cos(angle)*Math.sin(point_angle-angle)+centerY);
        PointF[] pts = new PointF[2];
        pts[0] = new PointF(x0, y0);

        if (nextAngle-point_angle<1.2566370614359172) {
            angle = 0.3141592653589793;
        }
        h = orA / Math.cos(angle);
        float x1 = (float) (orA / Math.cos(angle) * Math.cos(point_angle + angle) + centerX);
        float y1 = (float) (h * Math.sin(point_angle + angle) + centerY);
        pts[1] = new PointF(x1, y1);

        return pts;
	}

	// 返回指定点到原点的距离
	private double countRadius(Point pt) {
		return Math.sqrt(Math.pow((pt.x - centerX), 2) + Math.pow((pt.y - centerY), 2));
	}
}
