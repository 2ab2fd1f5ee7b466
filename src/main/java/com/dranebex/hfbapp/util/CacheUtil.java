/*
 * Holds absolute paths to XML files inside the app's shared_prefs directory, which is where
 * Android keeps SharedPreferences files, so cache files can be referenced directly by path. Every
 * path except CACHE_SHARE is that directory plus a slash and a file name.
 */
package com.dranebex.hfbapp.util;

import android.annotation.SuppressLint;

/**
 * Suppresses the lint warning Android raises for hard-coded /data or /sdcard paths in string
 * literals.
 */
@SuppressLint("SdCardPath")
public class CacheUtil {
	
	//缓存路径
	public static final String CACHE_SHARE="/data/data/com.dranebex.hfbapp/shared_prefs";
	
	/**
	 * Each constant repeats the directory prefix instead of building on CACHE_SHARE, so a change
	 * to the package directory must be made in every literal.
	 */
	public static final String CACHE_TAG = "/data/data/com.dranebex.hfbapp/shared_prefs/"
			+ "tag.xml";
	
	public static final String CACHE_ITEM = "/data/data/com.dranebex.hfbapp/shared_prefs/"
			+ "item.xml";
	
	/**
	 * The shop entries share one naming pattern: a category word followed by the lkcache.xml
	 * suffix, giving one file per shop category.
	 */
	public static final String APPLINSNCE_SHOP = "/data/data/com.dranebex.hfbapp/shared_prefs/"
			+ "applinsnceshoplkcache.xml";
	public static final String CAKE_SHOP = "/data/data/com.dranebex.hfbapp/shared_prefs/"
			+ "cakeshoplkcache.xml";
	public static final String FLOWER_SHOP = "/data/data/com.dranebex.hfbapp/shared_prefs/"
			+ "flowershoplkcache.xml";
	public static final String DIME_SHOP = "/data/data/com.dranebex.hfbapp/shared_prefs/"
			+ "dimeshoplkcache.xml";
	public static final String DRAIN_SHOP = "/data/data/com.dranebex.hfbapp/shared_prefs/"
			+ "drainshoplkcache.xml";
	public static final String DRY_SHOP = "/data/data/com.dranebex.hfbapp/shared_prefs/"
			+ "dryshoplkcache.xml";
	public static final String GENERAL_SHOP = "/data/data/com.dranebex.hfbapp/shared_prefs/"
			+ "generalshoplkcache.xml";
	public static final String HOMEMAKE_SHOP = "/data/data/com.dranebex.hfbapp/shared_prefs/"
			+ "homemakingshoplkcache.xml";
	public static final String PET_SHOP = "/data/data/com.dranebex.hfbapp/shared_prefs/"
			+ "petshoplkcache.xml";
	public static final String SELLHOUSE_SHOP = "/data/data/com.dranebex.hfbapp/shared_prefs/"
			+ "sellhouseshoplkcache.xml";
	public static final String STORE_SHOP = "/data/data/com.dranebex.hfbapp/shared_prefs/"
			+ "storeshoplkcache.xml";
	
	
	
	public static final String LOSTPROPER="/data/data/com.dranebex.hfbapp/shared_prefs/"
			+ "lostproperlkcache.xml";
	public static final String FINDPROPER = "/data/data/com.dranebex.hfbapp/shared_prefs/"
			+ "findproperlkcache.xml";
	
	/**
	 * House and car entries follow the same lkcache.xml pattern, with separate files for buy and
	 * rent listings.
	 */
	public static final String HOUSE_BUY = "/data/data/com.dranebex.hfbapp/shared_prefs/"
			+ "housebuylkcache.xml";
	public static final String HOUSE_RENT = "/data/data/com.dranebex.hfbapp/shared_prefs/"
			+ "houserentlkcache.xml";
	public static final String CAR_BUY = "/data/data/com.dranebex.hfbapp/shared_prefs/"
			+ "carbuylkcache.xml";
	public static final String CAR_RENT = "/data/data/com.dranebex.hfbapp/shared_prefs/"
			+ "carrentlkcache.xml";
	
}
