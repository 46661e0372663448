/*
 * Shows every note group in a list where the user can add, rename or delete groups, all stored
 * through NotesDbAdapter. group_list is the one in-memory copy of the groups. After a rename or an
 * add it is cleared and reloaded; after a delete it is trimmed by one row. In each case the
 * adapter is notified and message 1 updates the empty label. Adding and renaming share one dialog
 * built by showdialog, and the isInsert or isEdit flag, set just before it is built, decides which
 * database call its OK button makes. Deleting a group first loads its notes into note_list so a
 * second prompt can offer to delete them too.
 */
package com.gs.node;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adview.AdViewLayout;
import com.gs.node.bean.GroupBean;
import com.gs.node.bean.NoteContentBean;
import com.gs.node.bean.NotesDbAdapter;

import java.util.ArrayList;
import java.util.List;

public class EditGroupActivity extends Activity{

	Button btn_edit;	
	List<GroupBean> group_list = new ArrayList<GroupBean>();
	/**
	 * Set when a row is tapped, so showdialog prefills the old name and OK renames; both dialog
	 * buttons and the dialog's back key and cancel listeners clear it, and so does the activity's
	 * back key.
	 */
	boolean isEdit = false;
	/**
	 * Set by the add button so OK inserts a new group; it is cleared in the same places as isEdit.
	 */
	boolean isInsert = false;
	LinearLayout main_bgLayout ;
	
	
	//该分组下的记事列表
	List<NoteContentBean> note_list = new ArrayList<NoteContentBean>();
	
	
	/**
	 * Points at the text field of the most recently built dialog; the OK listener reads this field
	 * when pressed rather than a view captured at build time.
	 */
	EditText ed_addName;
	
	ListView listView ;
	MyAdapter myAdapter ;
	
	AlertDialog.Builder dialog_del;
	TextView tv_nogroup ;
	
	
	
	
	
	// handler
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 1 is the only one handled: it shows the no-group label when group_list is
			// empty and hides it otherwise, running on the main thread after the code that sent it
			// has returned.
			switch (msg.what) {
			case 1:
				//当笔记分组集合 大小为0时 ，tv_nogroup 显示，表示所有分组都已删除
				if(group_list.size()==0){
					tv_nogroup.setVisibility(View.VISIBLE);
				}else{
					tv_nogroup.setVisibility(View.GONE);
				}
				break;
			}
		}
	};

	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.editgroup);
		main_bgLayout = (LinearLayout)findViewById(R.id.LinearLayout01);
		setTheme();
		Init();
		addOnClickListener();

	}

	
	
	
	public void setTheme() {

	}

	
	
	
	
	/**
	 * Groups are loaded before the adapter is attached and before message 1 is sent, so both see
	 * the filled list; tv_nogroup is found before the queued message can run.
	 */
	public void Init() {
		//获取所有分组数据 ，放到ArrayList 中
		getGroupFromDB();
		
		myAdapter =  new MyAdapter();
		tv_nogroup = (TextView) findViewById(R.id.TextView02);
		
		handler.sendEmptyMessage(1);
	
		listView = (ListView)findViewById(R.id.ListView01);
		listView.setAdapter(myAdapter);
		

		btn_edit = (Button) findViewById(R.id.Button01);
		btn_edit.setOnClickListener(onClick());
		
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.adLayout);
		if (adLayout != null) { // 判断adview的布局文件是否为空
			AdViewLayout adViewLayout = new AdViewLayout(this,
					"YOUR_ADVIEW_KEY"); // 创建adview布局实例
			RelativeLayout.LayoutParams adViewLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			adLayout.addView(adViewLayout, adViewLayoutParams); // 将adview的容器加入其中
			adLayout.invalidate(); // 通知adview的容器刷新
		}


	}

	public View.OnClickListener onClick() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				switch (v.getId()) {
				// Insert mode is set before the dialog is built, so its field starts empty.
				case R.id.Button01:
					isInsert = true;
					showdialog(0, "").show();
					break;
				}

			}
		};
	}





	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back outside a dialog also clears both modes, so no stale mode survives into the next
		// dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isEdit = false;
			isInsert = false;
		}
		return super.onKeyDown(keyCode, event);
	}

	
	
	
	public void addOnClickListener() {

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// isEdit must be set before showdialog, which reads it while building to prefill
				// the current name.
				isEdit = true;
				showdialog(position, group_list.get(position).getGroupName()).show();
			}

		});

	}
	
	
	

	
	
	/**
	 * Builds but does not show the dialog; callers call show() on the returned builder. position
	 * and groupName are final so the listeners can still use them after this returns.
	 */
	public AlertDialog.Builder showdialog(final int position,final String groupName) {

		AlertDialog.Builder dialog = new AlertDialog.Builder(EditGroupActivity.this);
		dialog.setTitle(EditGroupActivity.this.getString(R.string.note_fenzu));
		View view = LayoutInflater.from(EditGroupActivity.this).inflate(R.layout.editdialog, null);
		ed_addName = (EditText) view.findViewById(R.id.EditText02);

		if (isEdit) {
			ed_addName.setText(groupName);
		}
		dialog.setPositiveButton(EditGroupActivity.this.getString(R.string.btn_ok),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int which) {

						// Renames only when the trimmed new name is non-empty and differs from the
						// old one; changing "Work" to " Work " trims to the same name and makes no
						// database call.
						if (isEdit
								&& !(ed_addName.getText().toString().trim().equals(""))
								&& !(ed_addName.getText().toString().trim()
										.equals(groupName))) {
							System.out.println("is edit run");
							isEdit = false;
							NotesDbAdapter nd = NotesDbAdapter
									.open(EditGroupActivity.this);
							// The group's stored id string is parsed to an int for the update.
							nd.updateOneNoteGroup(
									Integer.parseInt(group_list.get(position)
											.getId()), ed_addName.getText()
											.toString().trim());

							// Clearing first matters because getGroupFromDB appends; the reload
							// brings in the renamed row, then the adapter and the empty label are
							// refreshed.
							group_list.clear();
							getGroupFromDB();
							myAdapter.notifyDataSetChanged();
							handler.sendEmptyMessage(1);

						} else if (isInsert
								&& !(ed_addName.getText().toString().trim()
										.equals(""))) {
							// An add needs only a non-empty trimmed name, and the reload then
							// shows the new group.
							isInsert = false;
							NotesDbAdapter nd = NotesDbAdapter
									.open(EditGroupActivity.this);
							nd.insertOneNoteGroup(ed_addName.getText()
									.toString().trim());

							group_list.clear();
							getGroupFromDB();
							myAdapter.notifyDataSetChanged();
							handler.sendEmptyMessage(1);
						}
						// Both flags are cleared whichever branch ran, including when an empty or
						// unchanged name made no change.
						isEdit = false;
						isInsert = false;

						System.out.println("isedit"+isEdit);
						System.out.println("isinsert"+isInsert);

					}
				});
		// Cancel clears both modes and closes the dialog.
		dialog.setNeutralButton(EditGroupActivity.this.getString(R.string.btn_cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						isEdit = false;
						isInsert = false;
						dialogInterface.dismiss();
					}

				});

		// Returning false lets the dialog still handle the back key itself after the flags are
		// cleared.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					isEdit = false;
					isInsert = false;
					Log.i("isInsert", isInsert + "LLLLLLL");
					Log.i("isEdit", isEdit + "ddddddddddd");
				}
				return false;
			}

		});

		// Touching outside the dialog cancels it, and that clears the flags too.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialogInterface) {
				isEdit = false;
				isInsert = false;
			}

		});

		dialog.setView(view);

		return dialog;

	}

	
	
	
	// 查询记事带分组
	public void getGroupFromDB() {
		// Appends rows without clearing group_list, so callers clear it first; Init relies on the
		// list starting empty.
		NotesDbAdapter nd = NotesDbAdapter.open(EditGroupActivity.this);
		Cursor cur = nd.getAllNoteGroup();
		// 将查询得到的数据放到ArrayLIst<GroupBean> group_list ;
		if (cur != null && cur.moveToFirst()) {
			do {
				GroupBean groupBean = new GroupBean();
				String groupName = cur.getString(1);
				String groupId = cur.getString(0);
				groupBean.setId(groupId);
				groupBean.setGroupName(groupName);
				group_list.add(groupBean);
			} while (cur.moveToNext());

		}
		cur.close();

	}
	
	
	/**
	 * @param id
	 * 作用：得到 一组笔记分组下的所有笔记，放到List中
	 */
	public void getNoteContentFromDB(int id) {
		// Appends this group's notes to note_list, reading id, content, group id, group name and
		// date from columns 0 to 4; callers clear note_list first so its size counts only this
		// group.
		NotesDbAdapter nd = NotesDbAdapter.open(EditGroupActivity.this);
		Cursor cur = nd.getOneGroupNoteContents( id );
		if (cur != null && cur.moveToFirst()) {
			do {
				NoteContentBean ncbean = new NoteContentBean();
				int noteContentId = cur.getInt(0);
				String noteContent = cur.getString(1);
				String groupId =  cur.getString(2);
				String groupName = cur.getString(3);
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


	}
	
	
	// 自定义Adapter 
	class MyAdapter extends BaseAdapter{
		/**
		 * Rows come straight from group_list by position, and getItemId returns the position, not
		 * the group's database id.
		 */
		LayoutInflater inflater;
		Holder holder;
		@Override
		public int getCount() {
			
			return group_list.size();
		}

		@Override
		public Object getItem(int position) {
			
			return group_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			
			return position;
		}

		@Override
		public View getView( final int position, View convertView,
				ViewGroup parent) {
			inflater = LayoutInflater.from(EditGroupActivity.this);
			// A recycled row keeps its Holder in the view tag, so its child views are looked up
			// only once.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.editgroup_item, null);
				holder = new Holder();
				holder.tv = (TextView) convertView.findViewById(R.id.groupName_tv);
				holder.img_delete = (ImageView) convertView.findViewById(R.id.ImageView01);
				convertView.setTag(holder);
			}else{
				holder = (Holder) convertView.getTag();
			}
			holder.tv.setText(group_list.get(position).getGroupName());
			// The delete icon is decoded again on every bind.
			Bitmap  bit = BitmapFactory.decodeResource(getResources(), R.drawable.btn_ic_del);
			holder.img_delete.setImageBitmap(bit);
			// Each bind installs a new listener holding this bind's position, replacing the one
			// from any earlier bind of the recycled view.
			holder.img_delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					//查询该分组下所有的笔记
					note_list.clear();
					// The notes are loaded before the prompt so the later step knows how many this
					// group holds.
					getNoteContentFromDB(Integer.parseInt(group_list.get(position).getId()));
					
					dialog_del = new AlertDialog.Builder(EditGroupActivity.this);
					dialog_del.setTitle(EditGroupActivity.this.getString(R.string.notice));
					dialog_del.setMessage(EditGroupActivity.this.getString(R.string.note_deletegroup));
					dialog_del.setPositiveButton(EditGroupActivity.this.getString(R.string.btn_ok),
							new DialogInterface.OnClickListener(){

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									final NotesDbAdapter nd = NotesDbAdapter.open(EditGroupActivity.this);
									// 分组从列表移除前记下其 id
									final int groupId = Integer.parseInt(group_list.get(position).getId());
									// The group row is deleted on the first OK; its notes are
									// deleted only if the second prompt is also confirmed, and
									// refusing it leaves them stored.
									nd.deleteOneNoteGroup(groupId);
									//如果该分组下对应数据库中有笔记，询问是否同时删除笔记
									if(note_list.size() > 0 ){
										new AlertDialog.Builder(EditGroupActivity.this)
										.setTitle(R.string.notice)
										.setMessage(EditGroupActivity.this.getString(R.string.note_deleGroupONE)
												 + note_list.size()
												 + EditGroupActivity.this.getString(R.string.note_deleGroupTWO))
										.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener(){

											@Override
											public void onClick(
													DialogInterface dialog, int which) {
												nd.deleteOneGroupContents(groupId);
												
											}
											
										})
										.setNegativeButton(R.string.cancel, null)
										.show();
									}
									
									// The row is removed from the list in memory instead of
									// reloading from the database.
									group_list.remove(position);
									myAdapter.notifyDataSetChanged();
									handler.sendEmptyMessage(1);
								}
							});
					dialog_del.setNeutralButton(EditGroupActivity.this.getString(R.string.btn_cancel), new DialogInterface.OnClickListener(){

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
						
					});
					dialog_del.show();
					
				}
			});
			
			
			return convertView;
		}
		
	}
	/**
	 * Holds the name label and delete icon of one row so getView can refill a recycled view.
	 */
	class Holder {
		TextView tv;
		ImageView img_delete;
	}

}
