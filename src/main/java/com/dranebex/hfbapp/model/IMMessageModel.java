/*
 * Chat message record persisted through xUtils. msgTime, msgType and msgContent are mapped to
 * named columns, and the id comes from BaseModel. The three boolean flags carry no @Column
 * annotation and track how a message is shown while it is sent.
 */
package com.dranebex.hfbapp.model;

import com.lidroid.xutils.db.annotation.Column;

public class IMMessageModel extends BaseModel {

	/**
	 * long, so it can hold full timestamps beyond the int range.
	 */
	@Column(column = "msgTime")
	private long msgTime;
	@Column(column = "msgType")
	private int msgType;
	@Column(column = "msgContent")
	private String msgContent;
	private boolean isTimeVisiable;
	private boolean isSendSuccss;//消息是否发送成功
	private boolean isProgressBarVisiable;//发送时的载入条是否显示

	public boolean isTimeVisiable() {
		return isTimeVisiable;
	}

	public void setTimeVisiable(boolean isTimeVisiable) {
		this.isTimeVisiable = isTimeVisiable;
	}

	public boolean isSendSuccss() {
		return isSendSuccss;
	}

	public void setSendSuccss(boolean isSendSuccss) {
		this.isSendSuccss = isSendSuccss;
	}

	public boolean isProgressBarVisiable() {
		return isProgressBarVisiable;
	}

	public void setProgressBarVisiable(boolean isProgressBarVisiable) {
		this.isProgressBarVisiable = isProgressBarVisiable;
	}

	/**
	 * Both constructors set the same defaults: progress bar shown, send marked successful, time
	 * hidden. Changing one without the other makes messages differ by how they were built.
	 */
	public IMMessageModel() {
		super();
		this.isProgressBarVisiable = true;//默认坠入条显示
		this.isSendSuccss = true;
		this.isTimeVisiable = false;
	}

	public IMMessageModel(long msgTime, int msgType, String msgContent) {
		super();
		this.msgTime = msgTime;
		this.msgType = msgType;
		this.msgContent = msgContent;
		this.isProgressBarVisiable = true;//默认坠入条显示
		this.isSendSuccss = true;
		this.isTimeVisiable = false;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(long msgTime) {
		this.msgTime = msgTime;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

}
