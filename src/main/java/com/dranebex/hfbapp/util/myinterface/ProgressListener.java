/*
 * Callback for upload progress, given as index out of total, and for cancellation.
 */
package com.dranebex.hfbapp.util.myinterface;

public interface ProgressListener {
	public void onLoading(int index, int total); // 上传进度

	public void onCancelled(); // 取消上传
}
