/*
 * Edits one existing note. The launching intent supplies the note's id, text, group name and group
 * id, which fill the editor and a group button. Saving writes the trimmed text, the chosen group
 * and the current time back through NotesDbAdapter. The text and group name passed in are kept as
 * a baseline, so the save button and the back key can both skip the write when nothing changed.
 * Init must run after setContentView, because it looks up the views and then loads the groups for
 * the picker. LinedEditText is an EditText that draws a ruled line under each text line.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.gs.node.bean.GroupBean;
import com.gs.node.bean.NotesDbAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UpdateNoteContentActivity extends Activity {

	Button btn_category, btn_save, btn_cancel;
	EditText ed_write;
	long date;
	String noteContent;
	/**
	 * Baseline values from the intent that save compares against; groupName and groupId are the
	 * fields that change when a group is picked.
	 */
	String enteredGroupName;
	String enteredContent;
	String groupName = "";
	int noteContentId;
	/**
	 * The -1 default is always replaced in onCreate.
	 */
	int groupId = -1;
	ListDialog listDialog;
	List<GroupBean> group_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addnote);
		Bundle bundle = this.getIntent().getExtras();

		// The extras are read without null checks, and Init calls length on noteContent and equals
		// on groupName; groupId must hold a decimal integer string for parseInt.
		noteContentId = bundle.getInt("noteContentId");
		noteContent = bundle.getString("noteContent");
		enteredContent = bundle.getString("noteContent");
		groupName = bundle.getString("groupName");
		enteredGroupName = bundle.getString("groupName");
		groupId = Integer.parseInt(bundle.getString("groupId"));
		Init();
	}

	public void Init() {
		listDialog = new ListDialog(UpdateNoteContentActivity.this);
		group_list = new ArrayList<GroupBean>();
		ed_write = (EditText) findViewById(R.id.note);
		btn_category = (Button) findViewById(R.id.Button01);
		btn_save = (Button) findViewById(R.id.Button03);
		btn_cancel = (Button) findViewById(R.id.Button02);

		// Each call to onClick builds a new listener, but all three dispatch on the clicked view's
		// id in one switch.
		btn_category.setOnClickListener(onClick());
		btn_save.setOnClickListener(onClick());
		btn_cancel.setOnClickListener(onClick());

		// An empty group name means the note has no group, so the button shows a placeholder
		// label.
		if (groupName.equals("")) {
			btn_category.setText(getString(R.string.note_nogroup));
		} else {
			btn_category.setText(groupName);
		}
		ed_write.setText(noteContent);
		// Puts the cursor at the end of the loaded text.
		ed_write.setSelection(noteContent.length());
		ed_write.setSelectAllOnFocus(true);
		getGroupFromDB();
	}

	public OnClickListener onClick() {

		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.Button01:
					listDialog.setTitle(getResources().getString(
							R.string.note_categry));
					listDialog.setList(group_list,
							new OnItemClickListener() {
								@Override
								public void onItemClick(
										AdapterView<?> parent, View view,
										int position, long id) {
									// Label, name and id all come from the same picked row;
									// GroupBean keeps the id as a string, so it is parsed back to
									// an int.
									btn_category.setText(group_list.get(position)
											.getGroupName());
									groupName = group_list.get(position)
											.getGroupName();
									groupId = Integer.parseInt(group_list
											.get(position).getId());
									listDialog.cancel();
								}
							});
					listDialog.show();
					break;
				case R.id.Button03:
					NotesDbAdapter nd = NotesDbAdapter.open(UpdateNoteContentActivity.this);
					// Text that is empty or only whitespace is refused with the same toast as an
					// unchanged note, and nothing is written.
					if (ed_write.getText().toString().trim().equals("")) {
						Toast.makeText(UpdateNoteContentActivity.this,getString(R.string.note_noedit), Toast.LENGTH_SHORT).show();
					} else {
						// The note is rewritten only when the group name or trimmed text differs
						// from what was passed in; the current time becomes its new timestamp.
						if ((!groupName.equals(enteredGroupName))
								|| (!ed_write.getText().toString().trim().equals(enteredContent))) {
							// The stored text is trimmed, so if the original was "milk" and the
							// user types " milk " with the group unchanged, the check above finds
							// no change and no write happens.
							nd.updateOneNoteContent(noteContentId, ed_write.getText().toString().trim(), groupId, groupName,new Date().getTime());
							Toast.makeText(UpdateNoteContentActivity.this,getString(R.string.success), Toast.LENGTH_SHORT).show();
							finish();
						} else {
							Toast.makeText(UpdateNoteContentActivity.this,getString(R.string.note_noedit), Toast.LENGTH_SHORT).show();
						}
					}
					break;
				// Cancel closes the screen without saving.
				case R.id.Button02:
					finish();
					break;
				}
			}
		};
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back runs the same save-if-changed check as the save button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			NotesDbAdapter nd = NotesDbAdapter.open(UpdateNoteContentActivity.this);
			if (ed_write.getText().toString().trim().equals("")) {
				Toast.makeText(UpdateNoteContentActivity.this,
						getString(R.string.note_noedit), Toast.LENGTH_SHORT)
						.show();
			} else {
				if ((!groupName.equals(enteredGroupName))
						|| (!ed_write.getText().toString().trim()
								.equals(enteredContent))) {
					nd.updateOneNoteContent(noteContentId, ed_write.getText()
							.toString().trim(), groupId, groupName,
							new Date().getTime());
					Toast.makeText(UpdateNoteContentActivity.this,
							getString(R.string.success), Toast.LENGTH_SHORT)
							.show();
					finish();
				} else {
					Toast.makeText(UpdateNoteContentActivity.this,
							getString(R.string.note_noedit), Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
		// Back is still handed to the default handler afterwards, whether or not a write happened.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Rebuilds group_list from getAllNoteGroup, reading column 0 as the id and column 1 as the
	 * name, both as strings; a null or empty cursor leaves the list empty.
	 */
	public void getGroupFromDB() {
		NotesDbAdapter nd = NotesDbAdapter.open(this);
		Cursor cur = nd.getAllNoteGroup();
		group_list.clear();
		System.out.println("group_list size" + group_list.size());
		if (cur != null) {
			if (cur.moveToFirst()) {
				do {

					GroupBean groupBean = new GroupBean();
					// This local groupName hides the field, so loading groups never changes the
					// note's current group.
					String groupName = cur.getString(1);
					String groupId = cur.getString(0);
					groupBean.setId(groupId);
					groupBean.setGroupName(groupName);
					group_list.add(groupBean);
				} while (cur.moveToNext());
				System.out.println("group_list size!!!!!!!!"+ group_list.size());
			}
			cur.close();
		}
	}

	public static class LinedEditText extends EditText {
		private Rect mRect;
		private Paint mpaint;
		Context mContext;

		public LinedEditText(Context context, AttributeSet attrs) {
			super(context, attrs);
			mContext = context;
			mpaint = new Paint();
			mRect = new Rect();

			mpaint.setStyle(Paint.Style.STROKE);
			mpaint.setColor(Color.BLACK);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			WindowManager wm = (WindowManager) mContext
					.getSystemService(Context.WINDOW_SERVICE);
			// Lines run to the display width plus the horizontal scroll, not just the view's own
			// width.
			int windowWidth = wm.getDefaultDisplay().getWidth();

			Paint paint = mpaint;
			Rect r = mRect;

			int paddingTop = getPaddingTop();
			int paddingBottom = getPaddingBottom();
			int sy = getScrollY();
			int right = getScrollX() + windowWidth;
			// Lower limit for drawing, in scrolled content coordinates and without the vertical
			// padding.
			int height = getHeight() + sy - paddingTop - paddingBottom;
			int lineHeight = getLineHeight();
			// one ruled line under each text line, from the first line below the scroll offset
			for (int y = sy + (lineHeight - (sy % lineHeight)); y < height; y += lineHeight) {
				// With lineHeight 40 and sy 100, the first y is 100 + (40 - 20) = 120, then 160
				// and so on; each is shifted down by paddingTop and starts 8 pixels from the left.
				canvas.drawLine(8, y + paddingTop, right, y + paddingTop, paint);
			}

			// The text is drawn after the lines, so it sits on top of them.
			super.onDraw(canvas);
		}

	}
}
