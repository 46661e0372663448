package com.gs.node;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gs.node.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog showing a single list of names. Each setList call rebuilds its contents.
 */
public class ListDialog extends AlertDialog {

	private Context ctx;
	public ListView listView;
	public ArrayList<String> list = new ArrayList<String>();

	public ListDialog(Context ctx) {
		super(ctx);
		this.ctx = ctx;

	}

	public void setList(List<GroupBean> groupList, final AdapterView.OnItemClickListener onClick) {

		// A new list is built on every call, and the one ListView gets a new adapter, as a dialog
		// that has been shown keeps the view it was first given. The adapter reads the outer list
		// field, so it shows the names from the latest call.
		list = new ArrayList<String>();
		for (int i = 0; i < groupList.size(); i++) {
			list.add(groupList.get(i).getGroupName());
		}

		attachListView(onClick);
	}
	
	public void setListWallpaperChooseName(List<String> name, final AdapterView.OnItemClickListener onClick) {

		list = new ArrayList<String>();
		// Exactly the first two names are copied. name must hold at least two entries, or get
		// throws IndexOutOfBoundsException.
		for (int i = 0; i < 2; i++) {
			list.add(name.get(i));
		}

		attachListView(onClick);
	}

	// Both setters end here: the one ListView is built on first use and gets the new list.
	private void attachListView(AdapterView.OnItemClickListener onClick) {
		if (listView == null) {
			listView = new ListView(ctx);
			listView.setCacheColorHint(Color.TRANSPARENT); // 取消滑动到底时的黑色背景
			listView.setBackgroundColor(Color.WHITE);
		}
		listView.setAdapter(new MyListDialogAdapter());

		listView.setOnItemClickListener(onClick);

		// 将ListView 添加到listDialog中
		this.setView(listView, 0, 0, 0, 0);
	}

	class MyListDialogAdapter extends BaseAdapter {
		LayoutInflater inflater;
		Holder holder;

		@Override
		public int getCount() {

			// The count is read from the current list field, so it follows whichever setter ran
			// last.
			return list.size();
		}

		@Override
		public Object getItem(int position) {

			return list.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			inflater = LayoutInflater.from(ctx);
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_dialog_item, null);
				holder = new Holder();
				holder.name = (TextView) convertView
						.findViewById(R.id.TextView01);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.name.setText(list.get(position));

			return convertView;
		}

	}

	class Holder {
		TextView name;
	}
}
