package com.dranebex.hfbapp.activity;

/**
 * 修改头像：与 AddPhotoActivity 相同的拍照/相册选择，路径以 extra "face" 返回。
 */
public class ModifyPhotoActivity extends AddPhotoActivity {

	@Override
	protected String getResultKey() {
		return "face";
	}
}
