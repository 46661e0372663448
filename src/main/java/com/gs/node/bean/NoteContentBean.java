/*
 * Plain holder for one note as it is listed: a numeric id, the text, the group it belongs to and
 * when it was saved. Each field is filled by its setter after construction.
 */
package com.gs.node.bean;

/**
 * 一条笔记：内容、所在分组的 id（字符串）和名字，以及保存时间（毫秒）
 */
public class NoteContentBean {
	private int noteContentId;
	private String content;
	private String groupId;
	private String groupName;
	/**
	 * Epoch milliseconds, the unit the add-note test compares against System.currentTimeMillis.
	 */
	private long date;

	public int getNoteContentId() {
		return noteContentId;
	}

	public void setNoteContentId(int noteContentId) {
		this.noteContentId = noteContentId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}
}
