/*
 * Holds one notice record as a serializable bean with seven fields and no logic; since it has only
 * a no-argument constructor, every value arrives through a setter.
 */
package com.dranebex.hfbapp.entity;

import java.io.Serializable;

/**
 * MyInform
 */
public class MyInform implements Serializable{

	/**
	 * A fixed version number keeps previously serialized instances readable after fields are
	 * added.
	 */
	private static final long serialVersionUID = 1L;
    //ID
	private long informId;
	//标题
	private String informTitle;
	//创建时间
	private String informTime;
	//详情
	private String informDetails;
	//标记点击
	private int flag;
	//类型
	private String msgType;
	//电话
	private String msgPhone;
	public MyInform() {
		super();
	}
	
	/**
	 * informId is a long, unlike the int ids in the other entities, so it holds values beyond
	 * 2147483647 without overflow.
	 */
	public long getInformId() {
		return informId;
	}

	public void setInformId(long informId) {
		this.informId = informId;
	}

	public String getInformTitle() {
		return informTitle;
	}
	public void setInformTitle(String informTitle) {
		this.informTitle = informTitle;
	}
	public String getInformTime() {
		return informTime;
	}
	public void setInformTime(String informTime) {
		this.informTime = informTime;
	}
	public String getInformDetails() {
		return informDetails;
	}
	public void setInformDetails(String informDetails) {
		this.informDetails = informDetails;
	}
	/**
	 * flag is an int, so an instance never given a value reports 0; the class itself attaches no
	 * meaning to any particular number.
	 */
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getMsgPhone() {
		return msgPhone;
	}

	public void setMsgPhone(String msgPhone) {
		this.msgPhone = msgPhone;
	}
	
	
	
}
