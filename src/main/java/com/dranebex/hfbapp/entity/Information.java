/*
 * Holds one notification message for the list: its title, content, type and time, plus ids for the
 * message and its type.
 */
package com.dranebex.hfbapp.entity;

/**
 * 一条通知消息。
 */
public class Information {

	private String content;
	/**
	 * The broadcast marker is kept as a String, not a boolean.
	 */
	private String isbroadcast;
	// "addTime" formatted as MM月dd日
	private String time;
	private String title;
	/**
	 * type is the type text, and typeId is its numeric id.
	 */
	private String type;
	private int typeId;
	/**
	 * The id of the user message, a long.
	 */
	private long usermsgId;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIsbroadcast() {
		return isbroadcast;
	}

	public void setIsbroadcast(String isbroadcast) {
		this.isbroadcast = isbroadcast;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public long getUsermsgId() {
		return usermsgId;
	}

	public void setUsermsgId(long usermsgId) {
		this.usermsgId = usermsgId;
	}
}
