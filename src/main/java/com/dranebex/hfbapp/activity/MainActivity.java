/*
 * Hosts the app's bottom tab bar and swaps one fragment at a time into a single content container.
 * onCreate registers the activity with the application, subscribes to location results and fetches
 * the shared coupon rules. onStart then binds the five tab views and their clicks. onClick,
 * onMyClick and onResume all follow the same steps: mark one tab selected, recolor the labels,
 * replace the fragment, and block further switches until a background thread re-enables them. The
 * index field records the last chosen tab so onStart can rebuild home and onResume can rebuild
 * shopping. Exiting requires a second back press within two seconds.
 */
package com.dranebex.hfbapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tencent.map.geolocation.TencentLocation;
import com.umeng.update.UmengUpdateAgent;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.fragment.HomeFragment;
import com.dranebex.hfbapp.fragment.MoreFragment;
import com.dranebex.hfbapp.fragment.ShoppingFragment;
import com.dranebex.hfbapp.fragment.UserFragment;
import com.dranebex.hfbapp.ui.view.BaseFragmentActivity;
import com.dranebex.hfbapp.ui.view.ExtendsBaseFragment;
import com.dranebex.hfbapp.util.DataConst;
import com.dranebex.hfbapp.util.HttpHelper;
import com.dranebex.hfbapp.util.JSONParserHelper;
import com.dranebex.hfbapp.util.LocationUtil;
import com.dranebex.hfbapp.util.LogUtil;

public class MainActivity extends BaseFragmentActivity implements LocationUtil.OnSuccessLocationService,ExtendsBaseFragment.onMyClickListener{
	private static final String TAG = "MainActivity";

	private TextView mMenuHome;
	
	private TextView mMenuMore;
	
	private TextView mMenuScaner;

	private TextView mMenuShopping;
	
	private TextView mMenuUser;

	private FragmentManager mFragmentManager;
	/**
	 * Reassigned by every init*Fragment call, so it only ever holds the most recent transaction.
	 */
	private FragmentTransaction mFragmentTransaction;

	/**
	 * Time in milliseconds of the last back press that showed the exit prompt; it starts at 0, so
	 * the first press always prompts because the current clock minus 0 is far above 2000.
	 */
	private long exitTime;
	
	// Debounces tab switching; a short-lived thread sets it back to true
	private boolean switchover = true;
	
	/**
	 * Last chosen tab: 1 home, 2 more, 3 scanner, 4 shopping, 5 user. It is set to 1 in onCreate
	 * so the first onStart shows home, and onResume reopens shopping when it is 4.
	 */
	private int index;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Adds this activity to the application-wide activities list and makes it the receiver of
		// location results through OnSuccess.
		HFBAppApplication.instance.activities.add(this);
		HFBAppApplication.instance.locationUtil.setOnSuccessLocationService(this);
		index = 1;
		UmengUpdateAgent.update(this);
		// Saves false for the "isfirst" preference each time this activity is created.
		HFBAppApplication.instance.sharedPreferencesSave("isfirst", "isfirst",false);
		getCouData();
	}

	// 购物满减规则，购物车和立即购买共用 DataConst.couList
	private void getCouData() {
		// Posts with no parameters. On success the parsed rules replace DataConst.couList for
		// every screen that reads it; on failure the list is left as it was and only a log line is
		// written.
		HttpHelper.doPost(DataConst.URL_SHOP_YOUHUI, null, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				LogUtil.e(TAG, "onFailure满减" + arg1);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				DataConst.couList = JSONParserHelper.couponRule(arg0.result);
			}
		});
	}

	@Override
	protected void onStart() {
		// Views are looked up and listeners attached on every onStart, not just once. Returning
		// from another activity while index is 1 therefore also replaces the content with a fresh
		// HomeFragment.
		initView();
		addListener();

		super.onStart();
	}

	private void initView() {
		mMenuHome = (TextView) findViewById(R.id.tv_menu_home);
		mMenuMore = (TextView) findViewById(R.id.tv_menu_more);
		mMenuScaner = (TextView) findViewById(R.id.tv_menu_scaner);
		mMenuShopping = (TextView) findViewById(R.id.tv_menu_shopping);
		mMenuUser = (TextView) findViewById(R.id.tv_menu_user);
		if (index==1) {
			mMenuHome.setSelected(true);
		mMenuHome.setTextColor(0xffff893b);
		 initHomeFragment();
		
		}
	}

	private void addListener() {
		mMenuHome.setOnClickListener(this);
		mMenuMore.setOnClickListener(this);
		mMenuScaner.setOnClickListener(this);
		mMenuShopping.setOnClickListener(this);
		mMenuUser.setOnClickListener(this);
	}

	/**
	 * Each init*Fragment method replaces whatever is in linearLayout_home_content with a new
	 * fragment instance. commitAllowingStateLoss lets the commit go through even if the activity
	 * state has already been saved, where a plain commit would throw.
	 */
	private void initHomeFragment() {
		mFragmentManager = getSupportFragmentManager();
		mFragmentTransaction = mFragmentManager.beginTransaction();
		HomeFragment mHomeFragment = HomeFragment.InitFragment(null);
		mFragmentTransaction.replace(R.id.linearLayout_home_content,
				mHomeFragment);
		mFragmentTransaction.commitAllowingStateLoss();

	}

	private void initMoreFragment() {
		mFragmentManager = getSupportFragmentManager();
		mFragmentTransaction = mFragmentManager.beginTransaction();
		MoreFragment mMoreFragment = new MoreFragment();
		mFragmentTransaction.replace(R.id.linearLayout_home_content,
				mMoreFragment);
		mFragmentTransaction.commitAllowingStateLoss();

	}

	private void initShoppingFragment() {
		mFragmentManager = getSupportFragmentManager();
		mFragmentTransaction = mFragmentManager.beginTransaction();
		ShoppingFragment mShoppingFragment = ShoppingFragment.InitFragment(null);
		mFragmentTransaction.replace(R.id.linearLayout_home_content,
				mShoppingFragment);
		mFragmentTransaction.commitAllowingStateLoss();
	}

	private void initUserFragment() {
		mFragmentManager = getSupportFragmentManager();
		mFragmentTransaction = mFragmentManager.beginTransaction();
		UserFragment mUserFragment = UserFragment.InitFragment(null);
		mFragmentTransaction.replace(R.id.linearLayout_home_content,
				mUserFragment);
		mFragmentTransaction.commitAllowingStateLoss();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_menu_home:
			// Each tab branch runs only if that tab is not already selected and no switch is in
			// progress. switchover is cleared first so a second tap within the pause is ignored;
			// for example, tapping More and then Home 300 ms later leaves More showing.
			if (!mMenuHome.isSelected() &&switchover) {
				switchover = false;
				index = 1;
				LogUtil.e(TAG, index+"");
				mMenuHome.setSelected(true);
				mMenuMore.setSelected(false);
				mMenuScaner.setSelected(false);
				mMenuShopping.setSelected(false);
				mMenuUser.setSelected(false);

				mMenuHome.setTextColor(0xffff893b);
				mMenuMore.setTextColor(0xff686868);
				mMenuShopping.setTextColor(0xff686868);
				mMenuUser.setTextColor(0xff686868);

				 initHomeFragment();
				 // Re-enables switching after 1000 ms on a background thread; only the flag is
				 // touched there, not the views.
				 new Thread(){
					public void run() {
						try {
							sleep(1000);
							switchover = true;
						} catch (Exception e) {
							e.printStackTrace();
						}
					};
				
				}.start();
			}
			break;
		case R.id.tv_menu_more:
			if (!mMenuMore.isSelected()&&switchover) {
				switchover = false;
				index = 2;
				LogUtil.e(TAG, index+"");
				mMenuHome.setSelected(false);
				mMenuMore.setSelected(true);
				mMenuScaner.setSelected(false);
				mMenuShopping.setSelected(false);
				mMenuUser.setSelected(false);

				mMenuHome.setTextColor(0xff686868);
				mMenuMore.setTextColor(0xffff893b);
				mMenuShopping.setTextColor(0xff686868);
				mMenuUser.setTextColor(0xff686868);

				 initMoreFragment();
				  new Thread(){
						public void run() {
							try {
								sleep(1000);
								switchover = true;
							} catch (Exception e) {
								e.printStackTrace();
							}
						};
					
					}.start();
			}
			break;
		case R.id.tv_menu_shopping:
			if (!mMenuShopping.isSelected()&&switchover) {
				// Logged-out users are sent to LoginActivity with type 2 instead. Index, selection
				// and switchover stay unchanged, so the tab bar keeps its previous state.
				if (!HFBAppApplication.instance.isLogin()) {
					Intent intent = new Intent(MainActivity.this,
							LoginActivity.class);
					intent.putExtra("type", 2);
					startActivity(intent);
				} else {
					 switchover = false;
					 index = 4;
					 LogUtil.e(TAG, index+"");
					mMenuHome.setSelected(false);
					mMenuMore.setSelected(false);
					mMenuScaner.setSelected(false);
					mMenuShopping.setSelected(true);
					mMenuUser.setSelected(false);

					mMenuHome.setTextColor(0xff686868);
					mMenuMore.setTextColor(0xff686868);
					mMenuShopping.setTextColor(0xffff893b);
					mMenuUser.setTextColor(0xff686868);

					 initShoppingFragment();
					  new Thread(){
							public void run() {
								try {
									sleep(1000);
									switchover = true;
								} catch (Exception e) {
									e.printStackTrace();
								}
							};
						
						}.start();

				}
			}
			break;
		case R.id.tv_menu_user:
			if (!mMenuUser.isSelected()&&switchover) {
				switchover = false;
				index = 5;
				LogUtil.e(TAG, index+"");
				mMenuHome.setSelected(false);
				mMenuMore.setSelected(false);
				mMenuScaner.setSelected(false);
				mMenuShopping.setSelected(false);
				mMenuUser.setSelected(true);

				mMenuHome.setTextColor(0xff686868);
				mMenuMore.setTextColor(0xff686868);
				mMenuShopping.setTextColor(0xff686868);
				mMenuUser.setTextColor(0xffff893b);

				 initUserFragment();
				  new Thread(){
						public void run() {
							try {
								sleep(1000);
								switchover = true;
							} catch (Exception e) {
								e.printStackTrace();
							}
						};
					
					}.start();

			}
			break;
		case R.id.tv_menu_scaner:
			// mMenuScaner is only ever set unselected in this class, so this branch is gated by
			// switchover alone. It opens ScannerActivity without changing the shown fragment or
			// the tab colors. Because index becomes 3, onResume does not rebuild anything on
			// return.
			if (!mMenuScaner.isSelected()&&switchover) {
				switchover = false;
				index = 3;
				LogUtil.e(TAG, index+"");
				startActivity(new Intent(this,ScannerActivity.class));
				  new Thread(){
						public void run() {
							try {
								sleep(500);
								switchover = true;
							} catch (Exception e) {
								e.printStackTrace();
							}
						};
					
					}.start();
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onMyClick(int fID) {
		switch (fID) {
		case 2:
			if (!mMenuMore.isSelected()&&switchover) {
				switchover = false;
				index = 2;
				LogUtil.e(TAG, index+"");
				mMenuHome.setSelected(false);
				mMenuMore.setSelected(true);
				mMenuScaner.setSelected(false);
				mMenuShopping.setSelected(false);
				mMenuUser.setSelected(false);

				mMenuHome.setTextColor(0xff686868);
				mMenuMore.setTextColor(0xffff893b);
				mMenuShopping.setTextColor(0xff686868);
				mMenuUser.setTextColor(0xff686868);

				 initMoreFragment();
				  new Thread(){
						public void run() {
							try {
								sleep(500);
								switchover = true;
							} catch (Exception e) {
								e.printStackTrace();
							}
						};
					
					}.start();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * The two-argument callback does nothing with its input.
	 */
	@Override
	public void onMyClick(int fID, Object object) {
		
	}

	@Override
	public void OnSuccess(TencentLocation mLocation) {
		HFBAppApplication.instance.latitude =mLocation.getLatitude();
		HFBAppApplication.instance.longitude = mLocation.getLongitude();
		HFBAppApplication.instance.address = mLocation.getAddress();
		HFBAppApplication.instance.locationUtil.unRegisterLactionService();
		Log.e(TAG, "longitude:"+HFBAppApplication.instance.longitude+"latitude:"+HFBAppApplication.instance.latitude+"address"+HFBAppApplication.instance.address);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

			// A first back press, or one more than 2000 ms after the last prompt, shows a toast
			// and restarts the timer; a press within 2000 ms calls the application's exit. Presses
			// at 5000 and 6500 ms exit, while presses at 5000 and 7500 ms only prompt twice.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();

			} else {
				HFBAppApplication.instance.exit();
			}

			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		// When shopping was the last chosen tab, returning to this activity rebuilds
		// ShoppingFragment, reselects its tab and blocks switching for 1000 ms. Since onResume
		// follows onStart, and onStart rebuilds only home, this restores shopping after login or
		// another screen.
		if (index==4) {
			 switchover = false;
			 index = 4;
			 LogUtil.e(TAG, index+"");
			mMenuHome.setSelected(false);
			mMenuMore.setSelected(false);
			mMenuScaner.setSelected(false);
			mMenuShopping.setSelected(true);
			mMenuUser.setSelected(false);

			mMenuHome.setTextColor(0xff686868);
			mMenuMore.setTextColor(0xff686868);
			mMenuShopping.setTextColor(0xffff893b);
			mMenuUser.setTextColor(0xff686868);

			 initShoppingFragment();
			 new Thread(){
					public void run() {
						try {
							sleep(1000);
							switchover = true;
						} catch (Exception e) {
							e.printStackTrace();
						}
					};
				
				}.start();
		}
		
	}

	

}
