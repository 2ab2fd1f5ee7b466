/*
 * Wraps a string payload, an object payload or both, together with a tag. Only the constructors
 * set fields, and a payload that isn't passed stays null.
 */
package com.dranebex.hfbapp.model;

public class MyEvent {
	// 事件携带字符串对象
	private String mStringMsg;
	// 事件携带对象
	private Object mObjectMsg;
	// 事件唯一标示
	private String mTag;
	/**
	 * A String first argument picks this constructor over the Object one, so new MyEvent("a", "t")
	 * leaves mObjectMsg null.
	 */
	public MyEvent(String mStringMsg, String mTag) {
		this.mStringMsg = mStringMsg;
		this.mTag = mTag;
	}
	public MyEvent(Object mObjectMsg, String mTag) {
		this.mObjectMsg = mObjectMsg;
		this.mTag = mTag;
	}
	public MyEvent(String mStringMsg,Object mObjectMsg, String mTag) {
		this.mObjectMsg = mObjectMsg;
		this.mStringMsg = mStringMsg;
		this.mTag = mTag;
	}
	public Object getmObjectMsg() {
		return mObjectMsg;
	}
	public String getmStringMsg() {
		return mStringMsg;
	}
	public String getmTag() {
		return mTag;
	}


}
