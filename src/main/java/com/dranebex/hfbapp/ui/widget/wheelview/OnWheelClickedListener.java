package com.dranebex.hfbapp.ui.widget.wheelview;

/**
 * Wheel clicked listener interface.
 * <p>
 * The onItemClicked() method is called whenever a wheel item is clicked 
 * Wheel滚轮数据Item被点击触发的动作的接口
 */
public interface OnWheelClickedListener {
	
	/**
	 * Callback method to be invoked when current item clicked
	 * @param wheel the wheel view
	 * @param itemIndex the index of clicked item
	 */
    void onItemClicked(WheelView wheel, int itemIndex);
}
