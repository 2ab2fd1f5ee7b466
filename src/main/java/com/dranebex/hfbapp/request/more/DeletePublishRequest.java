/*
 * Request body that holds the id, type and user id passed to its constructor. It has no setters or
 * getters, so the values cannot change after construction.
 */
package com.dranebex.hfbapp.request.more;

/**
 * 删除我的发布请求参数
 */
public class DeletePublishRequest {
	private int id;//发布信息id
	private int type;//发布信息类型
	private long userId;//用户id

	public DeletePublishRequest(int id, int type, long userId) {
		this.id = id;
		this.type = type;
		this.userId = userId;
	}
}
