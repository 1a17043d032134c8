package com.mobile.app.adinfo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

// SKELETON: to be written.
final class MultipleInfoAdapter extends BaseAdapter {
	GEDumutipleInfo info;
	public int getCount() { return 0; }
	public Object getItem(int position) { return null; }
	public long getItemId(int position) { return position; }
	public View getView(int position, View convertView, ViewGroup parent) { return null; }
}
