/*
 * Adapter for the recommended-app dialog. Each row shows an item's icon, name and comment from a
 * layout looked up by name in the host app's resources, and a click on a row's container goes to
 * MultipleClickListener for that item.
 */
package com.mobile.app.adinfo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.app.utils.HttpUtil;

import java.util.List;

// 推荐应用列表的数据载体，每个元素是一个GEDumutipleInfo
final class MultipleInfoAdapter extends BaseAdapter {
	/**
	 * The owner instance; only its context is used, for inflating rows and looking up resources.
	 */
	final GEDumutipleInfo info;
	private List softList;

	MultipleInfoAdapter(GEDumutipleInfo info, List softList) {
		this.info = info;
		this.softList = softList;
	}

	public int getCount() {
		return softList.size();
	}

	public Object getItem(int position) {
		return softList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ItemLayout itemLayout;
		// A new row is inflated and its four views are found once, then kept as the row's tag. A
		// recycled row gets its ItemLayout back from the tag, so getResourceId runs only for new
		// rows.
		if (convertView == null) {
			itemLayout = new ItemLayout(this, info.context);
			convertView = itemLayout.inflater.inflate(HttpUtil.getResourceId(info.context, "layout", "geinfoitem"), parent, false);
			itemLayout.icon = (ImageView) convertView.findViewById(HttpUtil.getResourceId(info.context, "id", "geinfoitemIcon"));
			itemLayout.title = (TextView) convertView.findViewById(HttpUtil.getResourceId(info.context, "id", "geinfoitemTitle"));
			itemLayout.comment = (TextView) convertView.findViewById(HttpUtil.getResourceId(info.context, "id", "geinfoitemComment"));
			itemLayout.container = (LinearLayout) convertView.findViewById(HttpUtil.getResourceId(info.context, "id", "geinfoitemContainer"));
			convertView.setTag(itemLayout);
		} else {
			itemLayout = (ItemLayout) convertView.getTag();
		}
		GEDumutipleInfo soft = (GEDumutipleInfo) softList.get(position);
		itemLayout.icon.setImageBitmap(soft.getSoftIcon());
		itemLayout.title.setText(soft.getSoftName());
		itemLayout.comment.setText(soft.getSoftComment());
		// 复用的行可能还带着旧位置的监听，每次重设
		itemLayout.container.setOnClickListener(new MultipleClickListener(this, soft));
		return convertView;
	}
}
