/*
 * Shows a notebook screen that lists saved notes, with a row of filter buttons for all notes,
 * ungrouped notes and one button per stored group, plus actions to add a note, edit groups and pin
 * a launcher shortcut. Notes and groups are read from NotesDbAdapter cursors into note_list and
 * group_list. MyAdapter renders note_list, so each filter clears the list, reloads it and calls
 * notifyDataSetChanged. The fields groupId and clickGroupName remember the selected filter and are
 * passed to the add-note screen. onResume rebuilds this state each time the screen returns, and a
 * Handler message toggles the empty-list text after a load or delete.
 */
package com.gs.node;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adview.AdViewLayout;
import com.gs.node.bean.GroupBean;
import com.gs.node.bean.NoteContentBean;
import com.gs.node.bean.NotesDbAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NoteBookActivity extends Activity {
	TextView tv_noContent;
	Button btn;
	LinearLayout main_bgLayout;
	ListView listview;
	MyAdapter myAdapter;
	List<NoteContentBean> note_list;
	List<GroupBean> group_list;
	List<Button> button_list;
	Button btn_all;
	Button btn_add;
	Button btn_edit;
	Button btn_nogroup;
	/**
	 * Formats each note's stored long timestamp as year-month-day hour:minute for the row's date
	 * text.
	 */
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	int int_groupId = -2;
	/**
	 * Name of the selected group, sent as "groupName" when adding a note; the all and ungrouped
	 * buttons reset it to the note_nogroup string.
	 */
	String clickGroupName = "";
	int[] Colors;// 背景颜色
	/**
	 * Id of the selected group, sent as "groupId" to AddNoteActivity; the all and ungrouped
	 * filters both set it to -1, while a group button sets it to that button's view id, which is
	 * the group's database id.
	 */
	int groupId;// 分组id
	public static boolean istrue = false;
	/**
	 * Message 1 is sent after every load and after a delete, and shows the no-content text only
	 * when note_list is empty.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (note_list.size() == 0) {
					tv_noContent.setVisibility(View.VISIBLE);
				} else {
					tv_noContent.setVisibility(View.GONE);
				}
								
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.notebook);
		main_bgLayout = (LinearLayout) findViewById(R.id.LinearLayout01);
		// Init must run after setContentView, because it looks up its views in the notebook
		// layout.
		Init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// getNoteContentFromDB appends to note_list, so the list is cleared before reloading.
		// Group id -2 loads the notes of every group.
		note_list.clear();
		getNoteContentFromDB(-2);
		clickGroupName = getResources().getString(R.string.note_nogroup);// 初始化分组名字
		groupId = -1;
		// Resets the highlight to the all button, to match the -2 load above.
		btn_all.setBackgroundResource(R.drawable.btn_bg);
		btn_nogroup.setBackgroundColor(Color.TRANSPARENT);
		myAdapter.notifyDataSetChanged();
		// Group buttons from earlier resumes are hidden rather than removed, so button_list keeps
		// them and createButton appends the fresh ones after them.
		for(int i=0;i<button_list.size();i++){
			button_list.get(i).setVisibility(View.GONE);
		}
		// Order matters: getGroupFromDB fills group_list, createButton builds buttons from it, and
		// addOnClickListener wires whatever button_list then holds.
		getGroupFromDB();// 读取分组
		createButton();// 创建分组按钮
		addOnClickListener();// 给所有的点击事件添加监听
	}

	@Override
	protected void onPause() {
		super.onPause();
		
	}

	// 初始化
	public void Init() {
		note_list = new ArrayList<NoteContentBean>();
		group_list = new ArrayList<GroupBean>();
		button_list = new ArrayList<Button>();
		listview = (ListView) findViewById(R.id.ListView01);
		tv_noContent = (TextView) findViewById(R.id.TextView01);
		tv_noContent.setVisibility(View.GONE);
		btn_all = (Button) findViewById(R.id.Button01);
		btn_all.setBackgroundResource(R.drawable.btn_bg);

		btn_nogroup = (Button) findViewById(R.id.Button04);
		btn_nogroup.setBackgroundColor(Color.TRANSPARENT);
		btn_add = (Button) findViewById(R.id.Button02);
		btn_edit = (Button) findViewById(R.id.Button03);
		// A single switch on the view id handles the four fixed buttons, though each call to
		// onClick() builds a new listener instance.
		btn_add.setOnClickListener(onClick());
		btn_all.setOnClickListener(onClick());
		btn_edit.setOnClickListener(onClick());
		btn_nogroup.setOnClickListener(onClick());
		myAdapter = new MyAdapter();
		listview.setAdapter(myAdapter);
		// Index 0 is transparent; index 1 is an orange tint at alpha 35 of 255, about 14% opacity.
		Colors = new int[] { Color.TRANSPARENT, Color.argb(35, 255, 180, 0) };

		LinearLayout adLayout = (LinearLayout) findViewById(R.id.adLayout);
		// The ad container is optional in the layout, so the banner is added only when that view
		// exists.
		if (adLayout != null) {
			AdViewLayout adViewLayout = new AdViewLayout(this,
					"YOUR_ADVIEW_APP_ID");// 请使用您的appid
			// Here we set the params for the adView
			RelativeLayout.LayoutParams adViewLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Add the ad to the layout
			adLayout.addView(adViewLayout, adViewLayoutParams);
			adLayout.invalidate();
		}
	}

	/* 创建按钮监听 */
	public View.OnClickListener onClick() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 改变背景颜色
				switch (v.getId()) {
				case R.id.Button01:// 所有分组的
					note_list.clear();
					getNoteContentFromDB(-2);
					clickGroupName = getResources().getString(
							R.string.note_nogroup);
					groupId = -1;
					btn_all.setBackgroundResource(R.drawable.btn_bg);
					btn_nogroup.setBackgroundColor(Color.TRANSPARENT);
					// Clears the highlight from every group button, so only the all button stays
					// marked.
					changeColor();
					myAdapter.notifyDataSetChanged();
					System.out.println(int_groupId + "&&&&&&&&&&&&&&&");
					break;
				case R.id.Button02:// 添加

					Intent add_intent = new Intent(NoteBookActivity.this,
							AddNoteActivity.class);
					// A new note takes the current filter's group: id -1 and the no-group name,
					// unless a group button was clicked last.
					add_intent.putExtra("groupId", groupId);
					add_intent.putExtra("groupName", clickGroupName);
					startActivity(add_intent);
					break;
				case R.id.Button03:// 编辑
					Intent edit_intent = new Intent(NoteBookActivity.this,
							EditGroupActivity.class);
					startActivity(edit_intent);
					break;
				case R.id.Button04:// 未分组的
					note_list.clear();
					// Loads with id -1, the same value this screen uses as the group id for
					// ungrouped new notes.
					getNoteContentFromDB(-1);
					clickGroupName = getResources().getString(
							R.string.note_nogroup);
					groupId = -1;
					btn_all.setBackgroundColor(Color.TRANSPARENT);
					btn_nogroup.setBackgroundResource(R.drawable.btn_bg);
					changeColor();
					myAdapter.notifyDataSetChanged();
					break;
				}
			}
		};

	}

	// 给添加的组添加监听
	public void addOnClickListener() {
		// Every button in button_list gets a listener, including the ones onResume hid; a button's
		// view id is the group id it loads.
		for (int i = 0; i < button_list.size(); i++) {
			button_list.get(i).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 查询数据
							note_list.clear();
							// For example, a group stored with id "7" gets view id 7, so this call
							// loads group 7.
							getNoteContentFromDB(v.getId());
							myAdapter.notifyDataSetChanged();
							v.setBackgroundResource(R.drawable.btn_bg);// 改变颜色
							btn_all.setBackgroundColor(Color.TRANSPARENT);
							btn_nogroup.setBackgroundColor(Color.TRANSPARENT);
							// Clears every other group button and, for the matching one, records
							// its trimmed label and id as the current group for new notes.
							for (int j = 0; j < button_list.size(); j++) {
								if (v.getId() != button_list.get(j).getId()) {
									button_list.get(j).setBackgroundColor(
											Color.TRANSPARENT);
								} else {
									clickGroupName = button_list.get(j)
											.getText().toString().trim();
									groupId = button_list.get(j).getId();
									System.out.println("kkkkkkkkkkk"
											+ clickGroupName);
								}
							}
						}

					});
		}
		// 列表点击打开笔记
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(NoteBookActivity.this,
						UpdateNoteContentActivity.class);
				// position indexes note_list directly, which matches the list rows because
				// getItemId returns the position.
				intent.putExtra("noteContentId", note_list.get(position)
						.getNoteContentId());
				intent.putExtra("groupName", note_list.get(position)
						.getGroupName());
				intent.putExtra("groupId", note_list.get(position).getGroupId());
				intent.putExtra("noteContent", note_list.get(position)
						.getContent());
				startActivity(intent);
			}
		});
		// 长按弹出对话框删除点击的内容
		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// position is final so that the dialog callback can later delete that same row.
				new AlertDialog.Builder(NoteBookActivity.this)
						.setTitle(getString(R.string.notice))
						.setMessage(getString(R.string.note_deletenote))
						.setPositiveButton(getString(R.string.btn_ok),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										NotesDbAdapter nd = NotesDbAdapter
												.open(NoteBookActivity.this);
										System.out.println(note_list.get(
												position).getNoteContentId()
												+ "id");
										// The row is deleted in the database first, then removed
										// from note_list at the same index, so the list matches
										// without a reload.
										nd.deleteOneNoteContent(note_list.get(
												position).getNoteContentId());// 删除
										note_list.remove(position);
										myAdapter.notifyDataSetChanged();
										// Shows the empty text if this delete removed the last
										// note.
										handler.sendEmptyMessage(1);
										System.out.println("+++++++++++++++++++++");

									}
								})
						.setNeutralButton(getString(R.string.btn_cancel),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										dialog.cancel();
									}
								}).show();

				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		});
	}

	// 从数据库读取所有分组
	public void getGroupFromDB() {
		NotesDbAdapter nd = NotesDbAdapter.open(this);
		Cursor cur = nd.getAllNoteGroup();
		// Clearing before the loop makes repeated calls replace the groups instead of adding
		// duplicates.
		group_list.clear();
		System.out.println("group_list size" + group_list.size());
		// Columns are read by index: 0 is the group id and 1 is its name, both read as strings.
		if (cur != null && cur.moveToFirst()) {
			do {
				GroupBean groupBean = new GroupBean();
				String groupName = cur.getString(1);
				String groupId = cur.getString(0);
				groupBean.setId(groupId);
				groupBean.setGroupName(groupName);
				group_list.add(groupBean);
			} while (cur.moveToNext());
			System.out.println("group_list size!!!!!!!!" + group_list.size());
		}
		cur.close();
	}

	// 为按钮布局
	public void createButton() {
		LinearLayout btn_layout = (LinearLayout) findViewById(R.id.LinearLayout04);
		for (int i = 0; i < group_list.size(); i++) {
			Button btn = new Button(this);
			btn.setTextColor(Color.WHITE);
			btn.setTextSize(18);
			btn.setText(group_list.get(i).getGroupName());
			// The stored id string becomes the button's view id, which the click listeners read
			// back as the group id; a non-numeric id would throw NumberFormatException here.
			btn.setId(Integer.parseInt(group_list.get(i).getId()));
			btn.setBackgroundColor(Color.TRANSPARENT);
			button_list.add(btn);
			btn_layout.addView(btn);
		}
	}

	// 改变颜色
	public void changeColor() {
		// Used by the all and ungrouped filters, so that no group button stays highlighted.
		for (int i = 0; i < button_list.size(); i++) {
			button_list.get(i).setBackgroundColor(Color.TRANSPARENT);
		}
	}

	// 查询数据
	public void getNoteContentFromDB(int id) {
		// Appends rows to note_list without clearing it, which is why every caller clears first;
		// columns are 0 note id, 1 text, 2 group id, 3 group name and 4 date.
		NotesDbAdapter nd = NotesDbAdapter.open(this);
		Cursor cur = nd.getOneGroupNoteContents(id);
		if (cur != null && cur.moveToFirst()) {
			do {
				NoteContentBean ncbean = new NoteContentBean();
				int noteContentId = cur.getInt(0);
				String noteContent = cur.getString(1);
				String groupId = cur.getString(2);
				String groupName = cur.getString(3);
				// Formatting passes this value to new Date(long), which reads it as milliseconds
				// since the epoch.
				long date = cur.getLong(4);
				ncbean.setNoteContentId(noteContentId);
				ncbean.setContent(noteContent);
				ncbean.setGroupId(groupId);
				ncbean.setGroupName(groupName);
				ncbean.setDate(date);
				note_list.add(ncbean);
			} while (cur.moveToNext());
			System.out.println("--------" + note_list.size());
		}
		cur.close();
		// Sends message 1 even when no rows were found, so the empty text follows the new list.
		handler.sendEmptyMessage(1);
	}

	// 数据适配器
	class MyAdapter extends BaseAdapter {

		LayoutInflater layout;
		Holder holder;

		@Override
		public int getCount() {
			return note_list.size();
		}

		@Override
		public Object getItem(int position) {
			return note_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Returns the position rather than a database id, so the id argument of item clicks is
			// just the row index.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			layout = LayoutInflater.from(NoteBookActivity.this);
			// Rows are inflated once and then reused; the Holder stored in the tag saves repeated
			// findViewById calls on recycled rows.
			if (convertView == null) {
				convertView = layout.inflate(R.layout.notebook_item, null);
				holder = new Holder();
				holder.tv_date = (TextView) convertView
						.findViewById(R.id.TextView01);
				holder.tv_content = (TextView) convertView
						.findViewById(R.id.TextView02);
				holder.layout = (LinearLayout) convertView
						.findViewById(R.id.LinearLayout01);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.tv_date.setText(df.format(new Date(note_list.get(position)
					.getDate())));
			holder.tv_content.setText(note_list.get(position).getContent());
			 // Alternating stripes: even positions use Colors[0] and odd ones Colors[1]; for
			 // example, position 3 gives 3 % 2 = 1, the orange tint. Both branches set the colour,
			 // so a recycled row never keeps its old stripe.
			 if(position % 2 == 0){
	             holder.tv_content.setBackgroundColor(Colors[0]);
	             holder.tv_date.setBackgroundColor(Colors[0]);
	         }else{
	        	 holder.tv_content.setBackgroundColor(Colors[1]);
	             holder.tv_date.setBackgroundColor(Colors[1]);
	     }
			return convertView;
		}

	}

	/**
	 * Caches the child views of one inflated row so getView can reach them through the row's tag.
	 */
	class Holder {
		TextView tv_date;
		TextView tv_content;
		LinearLayout layout;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.note_add_shortcut, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.item01:
			// Builds a broadcast for the launcher's install-shortcut action, so the launcher, not
			// this app, creates the icon.
			Intent shortcutIntent = new Intent(
					"com.android.launcher.action.INSTALL_SHORTCUT");// 创建快捷的intent
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources()
					.getString(R.string.icon7));
			shortcutIntent.putExtra("duplicate", false);// 不允许重复创建。
			Intent launchIntent = new Intent(Intent.ACTION_MAIN);
			// ComponentName takes the full class name, package included.
			launchIntent.setComponent(new ComponentName(getPackageName(), getPackageName() + "."
					+ this.getLocalClassName()));
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
			// 创建快捷键图标
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
					Intent.ShortcutIconResource.fromContext(
							NoteBookActivity.this, R.drawable.icon));
			sendBroadcast(shortcutIntent);
			break;
		}
		// super runs for every item, including item01 after its broadcast.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is consumed; for any other key ret stays false and super.onKeyDown is
		// not called.
		boolean ret = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// 判断提示是否退出
			new AlertDialog.Builder(NoteBookActivity.this).setTitle(
					"\u9000\u51fa\u63d0\u793a").setMessage(
					"\u662f\u5426\u9000\u51fa\uff1f").setPositiveButton(
					"\u9000\u51fa",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Confirming ends the whole process with System.exit rather than
							// finish; the negative button has no listener and only dismisses the
							// dialog.
							System.exit(0);
						}
					}).setNegativeButton("\u53d6\u6d88", null)
					.show();
			ret = true;
			break;
		}
		return ret;
	}
}
