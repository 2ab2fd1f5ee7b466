/*
 * Request body fixed at construction with a user id, page number and page size. None of the values
 * is checked.
 */
package com.dranebex.hfbapp.request.personal;

/**
 * 我的发布列表请求参数
 */
public class GetMyReleaseListRequest {
	private long userId;//用户id
	private int pageNo;//当前页面
	private int pageSize;//页面大小

	public GetMyReleaseListRequest(long userId, int pageNo, int pageSize) {
		this.userId = userId;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
	}
}
