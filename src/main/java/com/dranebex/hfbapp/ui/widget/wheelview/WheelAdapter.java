package com.dranebex.hfbapp.ui.widget.wheelview;

/**
 * Wheel adapter. wheelview的适配器
 */
public interface WheelAdapter {

	/**
	 * Gets items count
	 * @return the count of wheel items 获得滚轮的Items数量
	 */
	int getItemsCount();
	
	/**
	 * Gets a wheel item by index.
	 * @param index the item index获得滚轮中指定索引的的item
	 * @return the wheel item text
	 */
	String getItem(int index);
	
	/**
	 * Gets maximum item length. It is used to determine the wheel width. 
	 * If -1 is returned there will be used the default wheel width.
	 * 滚轮中最大的item长度。用来决定滚轮的宽度。如果返回-1的话，默认的wheel宽度会被用到
	 * @return the maximum item length or -1
	 */
	int getMaximumLength();
}
