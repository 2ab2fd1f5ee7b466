/*
 * Gathers app-wide constants: the page size for each query, tag strings for the main screens, a
 * broadcast action name, codes for sent versus received messages and for text versus image
 * content, and settings for a traffic violation query service.
 */
package com.dranebex.hfbapp.util;

/**
 * 常量定义类
 * 
 */
public class Const {
	// 设置每次查询的条目最大数这里一定要设置！！！
	public static final int PAGE_SIZE = 10;

	public static final String MAIN_TAG = "MainActivity";
	public static final String HOME_TAG = "HomeFragment";
	public static final String SHOPPING_TAG = "ShoppingFragment";
	public static final String MORE_TAG = "MoreFragment";
	public static final String USER_TAG = "UserFragment";
	public static final String SCANNER_TAG = "ScannerActivity";
	public static final String ACTION_PUSHMSG = "com.dranebex.mobileoa.util.push";

	/** 发出消息 */
	public static final int SEND = 1;
	/** 接收消息 */
	public static final int RECEIVER = 2;

	// 处理文字
	public static final int MSG_TEXT = 3;
	// 处理图片
	public static final int MSG_IMAGE = 4;
	
    // 违章查询相关
    public static final int    WZ_APP_ID  = 0; // 车首页APP_ID
    public static final String WZ_APP_KEY = "YOUR_WZ_APP_KEY"; // 车首页APP_KEY
    /**
     * The URL already ends in a question mark, so query parameters can be appended directly
     * without adding one.
     */
    public static final String WZ_URL_SELECT = "http://www.cheshouye.com/api/weizhang/query_task?"; // 车首页车检查违章URL
	
}
