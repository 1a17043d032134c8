/*
 * Holds the child views of one ad row so a recycled row can be refilled without looking them up
 * again; AdListAdapter creates it, fills its view fields after inflating the row layout, and
 * stores it as the row's tag.
 */
package com.mobile.app.adlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class AdItemView extends RelativeLayout {

	final GEList list;

	LayoutInflater inflater = null;

	ImageView icon = null;// 软件图标

	TextView name = null;// 软件名

	TextView comment = null;// 广告词

	Button button = null;// 下载按钮

	LinearLayout container = null;

	public AdItemView(GEList geList, Context context) {
		super(context);
		
		list = geList;

		inflater = LayoutInflater.from(context);
	}
}
