/*
 * Goods detail screen with two swipeable pages, a detail fragment and a reviews fragment, both
 * built from intent extras in onCreate. The title strip and an indicator image track the pager.
 * onPageSelected recolours the active title and records mCurrentPageIndex, which onPageScrolled
 * then reads to slide the indicator's left margin. Tapping a title jumps the pager to that page,
 * and the cart icon opens the cart, or the login screen when the user is logged out.
 */
package com.dranebex.hfbapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.adapter.GoodsPageAdapter;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.fragment.GoodsDetailFragment;
import com.dranebex.hfbapp.fragment.GoodsEvaFragment;
import com.dranebex.hfbapp.ui.view.BaseFragmentActivity;
import com.dranebex.hfbapp.util.SystemTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 商铺商品详情页
 *@Description:商品详情
 */
public class ShopGoodsDetailActivity extends BaseFragmentActivity{
	
	@ViewInject(R.id.iv_leftBtn)
	private ImageView leftBtn ;
	@ViewInject(R.id.line_indicator)
	private ImageView indicator ;
	@ViewInject(R.id.icon_gouwuche)
	private ImageView rightBtn ;
	@ViewInject(R.id.goodsTxt)
	private TextView goodsTxt ;
	@ViewInject(R.id.evaTxt)
	private TextView evaTxt ;

	@ViewInject(R.id.animWrapper)
	private LinearLayout animWrapper ;
	@ViewInject(R.id.contentContainer)
	private LinearLayout contentContainer ;
	
	private int activityID = 0;
	private boolean isbegin = false;
	private int crzeId;
	private int pageType = 2;
	/**
	 * Static, so it holds the price from the most recently opened detail screen for any class that
	 * reads it; getStringExtra leaves it null when the extra is absent.
	 */
	public static String robPrice = "0";
	
	/**
	 * 返回的商品ID
	 */
	public int goodsID ;
	
	//滚动条宽度
	private int lineW ;
	private int mCurrentPageIndex;

	// viewpager相关
	@ViewInject(R.id.goods_viewPager)
	private ViewPager pager ;
	private List<Fragment> views ;
	private GoodsPageAdapter pagerAdapter ;
	private GoodsDetailFragment goodsFragment ;
	private GoodsEvaFragment evaFragment ;
	
	// 加入购物车的刷新
	private AddToShopCarListener addListener ;
	/**
	 * Replaces any earlier listener; only one is kept.
	 */
	public void setAddListener(AddToShopCarListener addListener) {
		this.addListener = addListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopdetail);
		ViewUtils.inject(this);
		
		// Missing extras fall back to 0 for goodsID and activityID, 2 for pageType and false for
		// isbegin. All of them are passed to the fragments in initViewPager, which must therefore
		// run after these reads.
		goodsID = getIntent().getIntExtra("goodsID", 0);
		pageType = getIntent().getIntExtra("pageType", 2); 
		robPrice = getIntent().getStringExtra("robPrice");
		activityID = getIntent().getIntExtra("activityID", 0);
		isbegin = getIntent().getBooleanExtra("isbegin", false);
		
		// 未传入时为-1
		crzeId = getIntent().getIntExtra("crzeId", -1);

		
		initLine();
		initViewPager() ;
		addListener();
	}
	
	private void addListener() {
		leftBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
		goodsTxt.setOnClickListener(this);
		evaTxt.setOnClickListener(this);
		
	}

	public int getGoodsID() {
		return goodsID;
	}

	public void setGoodsID(int goodsID) {
		this.goodsID = goodsID;
	}

	private void initLine() {
		// lineW, the value SystemTool.dip2px returns for 75, is one indicator step: page 0 sits at
		// left margin 0 and page 1 at lineW.
		lineW = SystemTool.dip2px(this, 75);
	}
	
	private void initViewPager() {
		views = new ArrayList<Fragment>();
		goodsFragment = GoodsDetailFragment.newInstance(goodsID, pageType,
				robPrice, activityID, isbegin, crzeId);
		
		evaFragment = GoodsEvaFragment.newInstance(goodsID);
		// List order sets page order: index 0 is details and index 1 is reviews, matching the
		// title ids used in onClick and onPageSelected.
		views.add(goodsFragment);
		views.add(evaFragment);
		
		pagerAdapter = new GoodsPageAdapter(getSupportFragmentManager(), views);
		
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// 清空文字
				resetTextView();
				
				switch (position) {
				case 0:
					goodsTxt.setTextColor(getResources().getColor(R.color.color_orange));
					break;
				case 1:
					evaTxt.setTextColor(getResources().getColor(R.color.color_orange));
					break;
				}
				
				// Stored after recolouring, so the next onPageScrolled knows which page the drag
				// started from.
				mCurrentPageIndex = position;
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {
				
				// Both branches give positionOffset times lineW. With lineW 150 and offset 0.4,
				// dragging left from page 0 gives 0.4*150 = 60, and dragging right from page 1
				// gives 150 + (0.4-1)*150 = 60. When position is 1, neither branch runs and the
				// margin stays where it is.
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)indicator.getLayoutParams() ;
				
				// 手指左滑,从0到1
				if (mCurrentPageIndex == 0 && position == 0) {
					lp.leftMargin = (int) (positionOffset * lineW + mCurrentPageIndex * (lineW));
				} else if (mCurrentPageIndex == 1 && position == 0) {
					// 手指右滑,从1到0
					lp.leftMargin = (int) (mCurrentPageIndex * (lineW) + (positionOffset - 1)
							* (lineW));
				}
				indicator.setLayoutParams(lp);
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}
	
	
	protected void resetTextView() {
		// Both titles go back to the normal colour before onPageSelected paints the selected one
		// orange.
		goodsTxt.setTextColor(getResources().getColor(R.color.color_main_text));
		evaTxt.setTextColor(getResources().getColor(R.color.color_main_text));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_leftBtn:
			finish();
			break;
		case R.id.goodsTxt:
			pager.setCurrentItem(0) ;
			break;
		case R.id.evaTxt:
			pager.setCurrentItem(1) ;
			break;
		case R.id.icon_gouwuche:
			// Without a login, the cart icon opens LoginActivity instead of the cart.
			if(!HFBAppApplication.instance.isLogin()) { // 还没登录
				Intent intent = new Intent(this,LoginActivity.class) ;
				startActivity(intent);
			} else {
				// 购物车
				Intent intent = new Intent(this,ShopCarActivity.class) ;
				startActivity(intent);
			}
			break;
		}
	}

	public interface AddToShopCarListener{
		void onAddGoodsListener() ;
	}
	
}
