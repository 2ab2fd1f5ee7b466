/*
 * Cart screen that sets the title and back icon, then fills R.id.ll_shop_car with a
 * ShoppingFragment created without arguments. The back icon finishes the screen. onCreate also
 * adds the activity to the application's shared activities list.
 */
package com.dranebex.hfbapp.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.fragment.ShoppingFragment;
import com.dranebex.hfbapp.ui.view.BaseFragmentActivity;

public class ShopCarActivity extends BaseFragmentActivity {

	private static final String TAG = "ShopCarActivity";

	private ImageView mTitleLeft;
	private TextView mTitle;
	private FragmentTransaction mFragmentTransaction;
	private FragmentManager mFragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_car);
		HFBAppApplication.instance.activities.add(this);

		initView();
		addListener();
	}

	private void initView() {
		mTitle = (TextView) findViewById(R.id.tv_title);
		mTitleLeft = (ImageView) findViewById(R.id.iv_left_btn);

		mTitle.setText("购物车");
		mTitleLeft.setImageResource(R.drawable.btn_back_bg_b);

		// No Bundle here
		initShoppingFragment();

	}

	private void initShoppingFragment() {
		mFragmentManager = getSupportFragmentManager();
		mFragmentTransaction = mFragmentManager.beginTransaction();

		ShoppingFragment mShoppingFragment = ShoppingFragment.InitFragment(null);
		mFragmentTransaction.replace(R.id.ll_shop_car, mShoppingFragment);
		// commitAllowingStateLoss commits even when the activity state has already been saved; the
		// cost is that the replacement may be lost if that saved state is later restored.
		mFragmentTransaction.commitAllowingStateLoss();
	}

	private void addListener() {
		// Only the back icon is wired; onClick finishes on its id and ignores any other.
		mTitleLeft.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left_btn:
			finish();
			break;
		default:
			break;
		}
	}

}
