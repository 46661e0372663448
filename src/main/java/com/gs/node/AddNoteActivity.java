/*
 * Lets the user write a new note, pick its group from a list dialog and save it through
 * NotesDbAdapter with the current time. The starting group name and id come from the launching
 * intent's extras. The chosen group is kept in the groupName and groupId fields: the picker's item
 * listener overwrites them and both save paths read them. Saving happens from the save button or
 * the back key, and both skip the database when the trimmed text is empty. LinedEditText is a text
 * view that draws ruled lines under its text and on down to the bottom of its height.
 */
package com.gs.node;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.adview.AdViewLayout;
import com.gs.node.bean.GroupBean;
import com.gs.node.bean.NotesDbAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AddNoteActivity extends Activity {

	Bundle bundle;
	Button btn_category, btn_save, btn_cancel;

	// 传递过来的数据
	String noteContent;
	String groupName = ""; // 新开一篇笔记groupName 为空，
	int noteContentId;
	int groupId = -1; // 新开一篇笔记groupId 为 -1；
	long date;

	EditText ed_write;

	ListDialog listDialog;
	List<GroupBean> group_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addnote);
		Init();
	}

	/**
	 * Binds the three buttons to listeners from onClick(), then reads the extras; the intent must
	 * carry extras with a non-null groupName, since both the bundle and that string are
	 * dereferenced directly.
	 */
	public void Init() {
		listDialog = new ListDialog(AddNoteActivity.this);
		group_list = new ArrayList<GroupBean>();
		ed_write = (EditText) findViewById(R.id.note);
		btn_category = (Button) findViewById(R.id.Button01);
		btn_save = (Button) findViewById(R.id.Button03);
		btn_cancel = (Button) findViewById(R.id.Button02);
		btn_category.setOnClickListener(onClick());
		btn_save.setOnClickListener(onClick());
		btn_cancel.setOnClickListener(onClick());

		// 接收传递过来的数据
		bundle = this.getIntent().getExtras();
		groupName = bundle.getString("groupName");
		// An empty name marks a note with no group, and the button then shows the no-group label
		// instead of a name.
		if (groupName.equals(""))
			btn_category.setText(getString(R.string.note_nogroup));
		else
			btn_category.setText(groupName);
		// If the extra is missing, Bundle.getInt yields 0, not the -1 the field starts with.
		groupId = bundle.getInt("groupId");
		ed_write.setText(noteContent);
		ed_write.setFocusableInTouchMode(true);
		ed_write.setFocusable(true);

		// 获取数据库中所有笔记分组，放到 group_list 中
		getGroupFromDB();
		
		// Only layouts that contain adLayout get an ad view appended, filling the width and
		// wrapping its height.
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

	/**
	 * Returns a new listener on each call; it dispatches on the view id: Button01 opens the group
	 * picker, Button03 saves and Button02 closes without saving.
	 */
	public View.OnClickListener onClick() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				switch (v.getId()) {
				case R.id.Button01:
					listDialog.setTitle(getResources().getString(
							R.string.note_categry));
					// The picker shows group_list as loaded in Init; tapping row n copies that
					// group's name to the button and the field, parses its string id into groupId
					// (id "3" gives 3) and closes the dialog.
					listDialog.setList(group_list,
							new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {

									btn_category.setText(group_list.get(position)
											.getGroupName());
									groupName = group_list.get(position)
											.getGroupName();
									groupId = Integer.parseInt(group_list.get(
											position).getId());
									listDialog.cancel();
								}
							});
					listDialog.show();
					break;
				case R.id.Button03:

					NotesDbAdapter nd = NotesDbAdapter.open(AddNoteActivity.this);
					noteContent = ed_write.getText().toString().trim();
					// The group name is read back from the button text, so a note opened with an
					// empty groupName and never regrouped is stored with the no-group label as its
					// group name.
					groupName = btn_category.getText().toString().trim();
					if (noteContent.equals(""))
						Toast.makeText(
								AddNoteActivity.this,
								getString(R.string.note_noContent),
								Toast.LENGTH_SHORT).show();
					else {

						// The timestamp is milliseconds since the epoch at the moment of saving.
						nd.insertOneNoteContent(noteContent, groupId,
								groupName, new Date().getTime());
						Toast.makeText(AddNoteActivity.this,
								getString(R.string.success), Toast.LENGTH_SHORT)
								.show();
						AddNoteActivity.this.finish();
					}

					break;
				case R.id.Button02:
					AddNoteActivity.this.finish();
					break;
				}

			}
		};
	}

	// 按返回键时保存笔记内容到数据库
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With text present the note is saved and the activity finishes; with empty text nothing
		// is stored; either way the key still goes on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			NotesDbAdapter nd = NotesDbAdapter.open(AddNoteActivity.this);
			noteContent = ed_write.getText().toString().trim();
			groupName = btn_category.getText().toString().trim();
			if (!noteContent.equals("")) {
				nd.insertOneNoteContent(noteContent, groupId, groupName,
						new Date().getTime());
				AddNoteActivity.this.finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	// 查询记事带分组
	public void getGroupFromDB() {
		// Rebuilds group_list from the group cursor, taking column 0 as the id string and column 1
		// as the name; with no rows the list is left empty.
		NotesDbAdapter nd = NotesDbAdapter.open(AddNoteActivity.this);
		Cursor cur = nd.getAllNoteGroup();
		// 首先清空group_list
		group_list.clear();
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

	// 画笔记横线
	public static class LinedEditText extends EditText {

		Context mContext;
		private Rect mRect;
		private Paint mpaint;

		public LinedEditText(Context context, AttributeSet attrs) {
			super(context, attrs);

			mContext = context;
			mpaint = new Paint();
			mRect = new Rect();

			mpaint.setStyle(Paint.Style.STROKE);
			mpaint.setColor(Color.GRAY);
		}

		@Override
		protected void onDraw(Canvas canvas) {

			int count = getLineCount();
			Rect r = mRect;
			Paint paint = mpaint;
			int lineHeight = getLineHeight();
			int i = 0;

			// The loop runs max(count, onePageCounts) times so lines fill the view even when there
			// is little text; with height 400 and line height 40, onePageCounts is 11, so 3 text
			// lines still get 11 rules.
			int onePageCounts = getHeight() / lineHeight + 1;
			// 画满屏的笔记线
			for (int j = 0; j < count || j < onePageCounts; j++) {
				if (j < count) {

					// getLineBounds fills r with that line's bounds and returns its baseline, so
					// each rule sits one pixel below the text.
					i = getLineBounds(j, r);
					canvas.drawLine(r.left, i + 1, r.right, i + 1, paint);
				} else {
					// Rules past the text are spaced one line height apart from the last baseline
					// i, reusing the last line's left and right; with count 3, j = 3 draws at i +
					// 40 and j = 10 at i + 320.
					canvas.drawLine(r.left, (j - count + 1) * lineHeight + i,r.right, (j - count + 1) * lineHeight + i, paint);
				}
			}

			// Drawing the text after the rules keeps it on top of them.
			super.onDraw(canvas);
		}
	}

}
