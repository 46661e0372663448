/*
 * Plain holder pairing a note group's id with the name shown for it; both fields stay null until
 * set.
 */
package com.gs.node.bean;

/**
 * 笔记分组：id 以字符串保存，调用者用 Integer.parseInt 取回整数
 */
public class GroupBean {
	private String id;
	private String groupName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
}
