/*
 * Shows the image at the "imgUrl" extra across the whole screen, and closes when the image is
 * tapped.
 */
package com.mitevan.dailyplan.model.measure.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.mitevan.dailyplan.R;
import com.mitevan.lib_basic.ImageManager;

/**
 * 放大看图：整屏显示 imgUrl 的图片，点图关闭
 */
public class ScaleImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scale_image);

        ImageView imageView = (ImageView) findViewById(R.id.scale_image);
        // Loading is left to ImageManager, which gets this activity as its context.
        ImageManager.displayImage(this, getIntent().getStringExtra("imgUrl"), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
