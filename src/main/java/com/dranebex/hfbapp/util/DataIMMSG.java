/*
 * Integer codes telling sent from received, and text from image, chat messages.
 */
package com.dranebex.hfbapp.util;

public class DataIMMSG {
	// 发送文本
	public static final int  SEND_TXT = 1;
	// 发送图片
	public static final int SEND_IMG = 2;
	// 接收文本
	public static final int RECEIVER_TXT = 3;
	// 接收图片
	public static final int RECEIVER_IMG = 4;
}
