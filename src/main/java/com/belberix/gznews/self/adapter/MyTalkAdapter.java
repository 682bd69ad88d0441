/*
 * List adapter that shows each MyTalk's title and content in an item_mytalk row. It reads directly
 * from the list reference it was given.
 */
package com.belberix.gznews.self.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belberix.gznews.R;
import com.belberix.gznews.self.bean.MyTalk;

import java.util.List;

public class MyTalkAdapter extends BaseAdapter {
	private Context context;
	private List<MyTalk> list;

	public MyTalkAdapter(Context context, List<MyTalk> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when one is given and inflates a new one only otherwise. Both text
		// views are set every time, so no stale text carries over.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_mytalk, parent, false);
		}
		MyTalk talk = list.get(position);
		((TextView) convertView.findViewById(R.id.mytalk_title)).setText(talk.getTitle());
		((TextView) convertView.findViewById(R.id.mytalk_content)).setText(talk.getContent());
		return convertView;
	}
}
