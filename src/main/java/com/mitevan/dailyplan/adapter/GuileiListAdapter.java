/*
 * Lists the sections of one GuileiContentModel, one row per section, showing its title, its text
 * and those images whose title equals the section title. Images go into a container above or below
 * the text according to their position value, and tapping one opens ScaleImageActivity with its
 * URL. Rows are recycled through a ViewHolder kept in the view tag, so every bind first clears
 * both image containers.
 */
package com.mitevan.dailyplan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitevan.dailyplan.R;
import com.mitevan.dailyplan.model.business.KnowledgePointModel;
import com.mitevan.dailyplan.model.measure.activity.ScaleImageActivity;
import com.mitevan.dailyplan.model.netdata.guilei.GuileiContentModel;
import com.mitevan.dailyplan.model.netdata.guilei.GuileiImageModel;
import com.mitevan.dailyplan.model.netdata.guilei.GuileiSectionModel;
import com.mitevan.lib_basic.ImageManager;
import com.mitevan.lib_basic.volley.Request;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class GuileiListAdapter extends BaseAdapter {

	/**
	 * May be null, in which case the list is empty and getView binds nothing.
	 */
	GuileiContentModel content;
	Context context;
	/**
	 * Static, so constructing a new adapter replaces the instance shared by all adapters.
	 */
	private static Request reqFactory = null;

	public GuileiListAdapter(Context context, GuileiContentModel content) {
		this.content = content;
		this.context = context;
		reqFactory = new Request(context);
	}

	@Override
	public int getCount() {
		// Counts sections only; images add no rows, and a null content or null section list gives
		// 0.
		int count = 0;
		if (content != null) {
			List<GuileiSectionModel> sections = content.getSections();
			if (sections != null) {
				count = sections.size();
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than a section model.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null)
		{
			convertView= LayoutInflater.from(context).inflate(R.layout.item_pointsection, null);
			holder = new ViewHolder();
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.frontImgContainer = (LinearLayout) convertView.findViewById(R.id.frontImgContainer);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
			holder.endImgContainer = (LinearLayout) convertView.findViewById(R.id.endImgContainer);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// A recycled row still holds the previous section's images, so both containers are emptied
		// and hidden before binding. A container is shown again only when an image is added to it.
		holder.endImgContainer.removeAllViews();
		holder.frontImgContainer.removeAllViews();
		holder.endImgContainer.setVisibility(View.GONE);
		holder.frontImgContainer.setVisibility(View.GONE);

		if (content != null) {

			List<GuileiImageModel> images = content.getImages();

			List<GuileiSectionModel> sections = content.getSections();
			if (sections != null) {
				GuileiSectionModel model = sections.get(position);
				if (model != null) {
					String title = model.getTitle();
					// A section with this title and empty content returns here with both image
					// containers hidden and its text views emptied. Null content would throw.
					if("\u8be6\u89e3".equals(title) && model.getContent().length() == 0) {
						holder.tvTitle.setText(null);
						holder.tvContent.setText(null);
						return convertView;
					}
					if (images != null) { 
						if (images.size() != 0) { 
							// context must be an Activity for the cast below, or a
							// ClassCastException is thrown whenever the content has images.
							DisplayMetrics dm = new DisplayMetrics();
							((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
							int w = dm.widthPixels / 2;
							// Every image is checked against this section's title, so with three
							// sections the whole image list is scanned three times in a full bind.
							// Images with a null title never match.
							for (int i = 0; i < images.size(); i++) {
								GuileiImageModel image = images.get(i);
								if (image.getTitle() != null) {
									if (image.getTitle().equals(title)) {
										ImageView imageView = new ImageView(context);
										// The URL is final so the click listener can capture it
										// and pass it as the imgUrl extra.
										final String urlString = image.getFilename();
                                        ImageManager.displayImage(context, urlString, imageView);
										imageView.setOnClickListener(new View.OnClickListener() {
											
											@Override
											public void onClick(View v) {
												NBSEventTraceEngine.onClickEventEnter(v, this);
												Intent intent = new Intent();
												intent.setClass(context, ScaleImageActivity.class);
												intent.putExtra("imgUrl", urlString);
												context.startActivity(intent);
												NBSEventTraceEngine.onClickEventExit();
											}
										});
										// Only the exact values front and end place the image; any
										// other or null position leaves the loaded view
										// unattached.
										if (image.getPosition() != null && image.getPosition().equals("front")) {
											holder.frontImgContainer.addView(imageView);
											holder.frontImgContainer.setVisibility(View.VISIBLE);
										} else if (image.getPosition() != null && image.getPosition().equals("end")) {
											holder.endImgContainer.addView(imageView);
											holder.endImgContainer.setVisibility(View.VISIBLE);
										}
									}
								}
							}
						}
					}
					// Title and content are set after the images, and
					// KnowledgePointModel.setTextOnClick is applied to each text view.
					holder.tvTitle.setText(title);
					KnowledgePointModel.setTextOnClick(holder.tvTitle);
					holder.tvContent.setText(model.getContent());
					KnowledgePointModel.setTextOnClick(holder.tvContent);
				}
			}
		}
		return convertView;
	}

	private class ViewHolder {
		TextView tvTitle;
		TextView tvContent;
		LinearLayout frontImgContainer;
		LinearLayout endImgContainer;
	}

}
