package com.dranebex.hfbapp.util.myinterface;

import com.dranebex.hfbapp.adapter.CommonAdapter;

/**
 * 
 * 数据修改通知接口
 *
 */
public interface NotifyActivityDoSomething {
	
	/**
	 * 
	 * @param payload 数据修改通知标示
	 */
	public void onNotifyFromFragment(int payload, Object... arg);
	
	
	/**
	 * 初始化适配器
	 * @return
	 */
	public <T> CommonAdapter<T> onInitAdater();

}
