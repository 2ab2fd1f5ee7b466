package com.dranebex.hfbapp.ui.widget.wheelview;

/**
 * Wheel scrolled listener interface.
 * <p>
 * The onScrollingStarted() method is called when the wheel starts its scrolling;
 * The onScrollingFinished() method is called when the wheel stops its scrolling
 * 滚轮开始滚动和滚轮停止滚动的接口
 */
public interface OnWheelScrollListener {
	
	/**
	 * Callback method to be invoked when scrolling started.
	 * @param wheel the wheel view whose state has changed.
	 * wheelview开始滚动触发的动作
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * Callback method to be invoked when scrolling ended.
	 * @param wheel the wheel view whose state has changed.
	 * wheelview滚动结束时触发的动作
	 */
	void onScrollingFinished(WheelView wheel);

}
