/*
 * Mutable static settings for cache lifetime and query size.
 */
package com.dranebex.hfbapp.util;

public class CacheConfig {
	/**
	 * 3 * 60 * 1000 = 180000 milliseconds.
	 */
	public static long MAX_TIME_FAVOURITE = 3 * 60 * 1000;// 缓存有效期为三分钟
	public static int DB_FIND_LIMIT = 10;// 数据库的查询限制，最多10条记录
}
