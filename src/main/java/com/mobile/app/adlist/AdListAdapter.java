/*
 * Feeds the ad list view from a list of AppItem objects, one row per ad. getView inflates the row
 * layout by resource name through GEList.getResourceId and caches the child views in an AdItemView
 * tag. For the current position it then fills the icon, name, comment and button label. Taps on
 * the button and on the row's container go to AdRowButtonClickListener and AdRowIconClickListener,
 * both bound to that row's position.
 */
package com.mobile.app.adlist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

//广告列表数据载体
final class AdListAdapter extends BaseAdapter {
	final GEList list;

	/**
	 * Stores the reference, not a copy, so later changes to that list show up in getCount and
	 * getView.
	 */
	public AdListAdapter(GEList list, List ads) {
		this.list = list;
		adList = ads;
	}

	/**
	 * Casts without checking, so an element that is not an AppItem throws ClassCastException; an
	 * out-of-range position throws from List.get.
	 */
	public AppItem getAd(int position) {
		return (AppItem) adList.get(position);
	}

	public int getCount() {
		return adList.size();
	}

	public Object getItem(int position) {
		return getAd(position);
	}

	/**
	 * The position doubles as the id, so ids shift when an item is inserted at the front.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// Read once per call; the reward number on the button is this value times the ad's rate,
		// truncated to int.
		float scoreParam = list.getScoreParam();

		AdItemView itemView;
		if (convertView == null) {
			// Only a fresh row inflates the layout and resolves its child views; a recycled row
			// reuses the AdItemView stored in its tag.
			itemView = new AdItemView(list, list);

			convertView = itemView.inflater.inflate(list.getResourceId(list, "layout", "gelistmessage"), parent, false);

			itemView.icon = (ImageView) convertView.findViewById(list.getResourceId(list, "id", "gelistmessageIcon"));
			itemView.name = (TextView) convertView.findViewById(list.getResourceId(list, "id", "gelistmessageName"));
			itemView.comment = (TextView) convertView.findViewById(list.getResourceId(list, "id", "gelistmessageComm"));
			itemView.button = (Button) convertView.findViewById(list.getResourceId(list, "id", "gelistmessageDownButton"));

			convertView.setTag(itemView);
		} else {
			itemView = (AdItemView) convertView.getTag();
		}

		//获取广告的icon，如果为空，就设系统默认的icon
		if (getAd(position).getIcon() == null) {
			// An ad whose icon has not loaded yet shows the platform's default app icon.
			itemView.icon.setBackgroundDrawable(list.getResources().getDrawable(android.R.drawable.sym_def_app_icon));
		} else {
			itemView.icon.setBackgroundDrawable(getAd(position).getIcon());
		}
		//获取广告的名字
		itemView.name.setText(getAd(position).getName());
		//获取广告的评论内容
		itemView.comment.setText(getAd(position).getComment());
		
		//设置itemButton的label
		if (getAd(position).isInstalled()) {
			itemView.button.setText("已安装");
		} else {
			// The label is send count, 送, reward, then unit; for example a send count of 1,
			// scoreParam 1.5 and rate 3 give (int) 4.5 = 4, so the label reads 1送4 followed by the
			// unit text.
			itemView.button.setText(String.valueOf(getAd(position).getSendCount()) + "送" + (int) (scoreParam * getAd(position).getRate()) + getAd(position).getUnit());
		}

		// New listeners are set on every call, so a recycled row's button acts on its new position
		// and not the old one.
		itemView.button.setOnClickListener(new AdRowButtonClickListener(this, position));
		// Keeping the button and container unfocusable lets the list row itself keep focus and
		// item clicks.
		itemView.button.setFocusable(false);
		
		// The container is looked up again on every call, unlike the other child views, which are
		// cached only when the row is created.
		itemView.container = (LinearLayout) convertView.findViewById(list.getResourceId(list, "id", "gelistmessageLinear"));
		itemView.container.setFocusable(false);
		itemView.container.setOnClickListener(new AdRowIconClickListener(this, position));

		return convertView;
	}

	private List adList;
}
