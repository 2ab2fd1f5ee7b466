package com.dranebex.hfbapp.ui.widget.wheelview;

/**
 * Wheel changed listener interface.
 * <p>
 * The onChanged() method is called whenever current wheel positions is changed: New Wheel position is set:
 *  -e.g. as a result of scrolling
 *  -setCurrentItem() is called
 * 滚轮改变触发的动作的接口
 */
public interface OnWheelChangedListener {
	
	/**
	 * Callback method to be invoked when current item changed
	 * @param wheel the wheel view whose state has changed
	 * @param oldValue the old value of current item
	 * @param newValue the new value of current item
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
