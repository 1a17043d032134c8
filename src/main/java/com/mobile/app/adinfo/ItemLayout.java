/*
 * A RelativeLayout used as a row holder: it keeps slots for an icon, a title and a comment, an
 * optional container, and a LayoutInflater built from the row's context.
 */
package com.mobile.app.adinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ItemLayout extends RelativeLayout
{
	final MultipleInfoAdapter adapter;
	public ItemLayout(MultipleInfoAdapter aMultipleInfoAdapter,Context context)
	{
		super(context);
		adapter = aMultipleInfoAdapter;
		inflater=LayoutInflater.from(context);
	}
	ImageView icon;
	TextView title;
	TextView comment;
	LayoutInflater inflater=null;
	LinearLayout container=null;
}
