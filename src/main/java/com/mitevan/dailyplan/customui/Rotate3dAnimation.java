/*
 * Animation that turns a view about the vertical axis, from mFromDegrees to mToDegrees around a
 * given centre, while moving it along Z by up to mDepthZ. Each frame first reports the
 * interpolated time to an optional listener and then builds the transform with a Camera.
 * initialize creates that Camera, so the animation framework must call it before
 * applyTransformation runs.
 */
package com.mitevan.dailyplan.customui;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 绕 Y 轴的 3D 翻转动画；每一帧把插值进度交给监听器
 */
public class Rotate3dAnimation extends Animation {

    public interface InterpolatedTimeListener {
        void interpolatedTime(float interpolatedTime);
    }

    private final float mFromDegrees;
    private final float mToDegrees;
    private final float mCenterX;
    private final float mCenterY;
    private final float mDepthZ;
    /**
     * false starts at depth mDepthZ and comes forward to 0; true starts at 0 and moves back to
     * mDepthZ.
     */
    private final boolean mReverse;
    private final float mScale;
    private Camera mCamera;
    private InterpolatedTimeListener mListener;

    public Rotate3dAnimation(Context context, float fromDegrees, float toDegrees, float centerX,
                             float centerY, float depthZ, boolean reverse) {
        mFromDegrees = fromDegrees;
        mToDegrees = toDegrees;
        mCenterX = centerX;
        mCenterY = centerY;
        mDepthZ = depthZ;
        mReverse = reverse;
        // Screen density, used to scale the perspective terms of the matrix.
        mScale = context.getResources().getDisplayMetrics().density;
    }

    public void setInterpolatedTimeListener(InterpolatedTimeListener listener) {
        mListener = listener;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        mCamera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (mListener != null) {
            // Called every frame before the transform is built, so a listener can act at a chosen
            // point in the turn.
            mListener.interpolatedTime(interpolatedTime);
        }
        // Linear in the interpolated time; for example, 0 to 180 degrees at time 0.5 gives 90.
        float degrees = mFromDegrees + (mToDegrees - mFromDegrees) * interpolatedTime;
        Matrix matrix = t.getMatrix();
        mCamera.save();
        mCamera.translate(0.0f, 0.0f, mReverse ? mDepthZ * interpolatedTime : mDepthZ * (1.0f - interpolatedTime));
        mCamera.rotateY(degrees);
        mCamera.getMatrix(matrix);
        mCamera.restore();
        // 按屏幕密度修正透视
        float[] values = new float[9];
        matrix.getValues(values);
        // Dividing the perspective entries by the density keeps the apparent depth from growing on
        // denser screens.
        values[Matrix.MPERSP_0] = values[Matrix.MPERSP_0] / mScale;
        values[Matrix.MPERSP_1] = values[Matrix.MPERSP_1] / mScale;
        matrix.setValues(values);
        // Moves the centre to the origin before the rotation and back afterwards, so the turn is
        // about (mCenterX, mCenterY) and not the view's top-left corner.
        matrix.preTranslate(-mCenterX, -mCenterY);
        matrix.postTranslate(mCenterX, mCenterY);
    }
}
