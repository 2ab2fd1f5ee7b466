package com.dranebex.hfbapp.util;

/**
 * 服务器通讯返回码值
 */
public class HttpConst {
	// 请求服务器成功
	public static final String REQ_SUCCESS = "200";
	// 请求服务器失败
	public static final String REQ_FAILURE = "1000";
}
