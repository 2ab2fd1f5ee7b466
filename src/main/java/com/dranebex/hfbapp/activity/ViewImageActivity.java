/*
 * Shows a full-screen pager of commodity images from the "datas" extra and opens on the
 * "currentItem" page. The title, price and "position / total" indicator follow the selected page.
 * A page view is inflated for every item up front, and ImagePagerAdapter holds all of them.
 * Tapping an image or the surrounding layout closes the screen.
 */
package com.dranebex.hfbapp.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.entity.CommodityList;

import java.util.ArrayList;
import java.util.List;

public class ViewImageActivity extends FragmentActivity{
	ViewPager mPagerViewImage;
	TextView mTvIndicator;
	LinearLayout mLayoutViewImage;
	TextView mTvTitle,mTvPrice,mTvNoGoods;
	private ArrayList<CommodityList>mList;
	private int currentItem;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_image);
		initData();
		initView();
	}

	private void initData() {
		// The "datas" extra must be present and hold an ArrayList of CommodityList, or this cast
		// or lookup fails.
		mList = (ArrayList<CommodityList>) getIntent().getExtras().get("datas");
		currentItem = getIntent().getIntExtra("currentItem",0);
	}

	private void initView() {
		mLayoutViewImage = (LinearLayout) findViewById(R.id.layout_view_image_viewImages);
		mTvIndicator = (TextView) findViewById(R.id.tv_view_image_indicator);
		mPagerViewImage = (ViewPager) findViewById(R.id.pager_view_image_viewImages);
		mTvTitle = (TextView) findViewById(R.id.tv_view_image_title);
		mTvPrice = (TextView) findViewById(R.id.tv_view_image_price);
		List<View> views = new ArrayList<View>();
		for(CommodityList item : mList){
			// The image URL is the item's base URL and image path joined as plain strings, with no
			// separator added.
			final String url = item.getBaseWebUrl()+item.getImageUrl();
			View view = LayoutInflater.from(this).inflate(R.layout.item_image, null);
			ImageView imageItem = (ImageView) view.findViewById(R.id.image_item);
			imageItem.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			// Each item gets its own BitmapUtils, which loads the URL into that page's ImageView.
			BitmapUtils bitmapUtils= new BitmapUtils(this);
			bitmapUtils.display(imageItem, url);
			views.add(view);
		}
		PagerAdapter adapter = new ImagePagerAdapter(getSupportFragmentManager(), views);
		mPagerViewImage.setAdapter(adapter);
		// The indicator is 1-based: currentItem 2 with five images formats as 3 and 5.
		String indicator = getString(R.string.viewpager_indicator, (currentItem + 1),
				mPagerViewImage.getAdapter().getCount());
		mTvIndicator.setText(indicator);
		// The page-change listener is attached only after this call, so the first page's title and
		// price are set by hand below.
		mPagerViewImage.setCurrentItem(currentItem);
		mTvTitle.setText(mList.get(currentItem).getComName());
		mTvPrice.setText("￥"+mList.get(currentItem).getPrice());
		mPagerViewImage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				String indicator = getString(R.string.viewpager_indicator, (position + 1),
						mList.size());
				mTvIndicator.setText(indicator);
				// Selects the page that was just selected; the pager is already on that position.
				mPagerViewImage.setCurrentItem(position);
				mTvTitle.setText(mList.get(position).getComName());
				mTvPrice.setText("￥"+mList.get(position).getPrice());
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		mLayoutViewImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * Every page view is built in advance. instantiateItem adds the stored view and returns it as
	 * the page key, so isViewFromObject can compare by identity.
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		public List<View> views;

		public ImagePagerAdapter(FragmentManager fm, List<View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			// A null list counts as zero pages.
			return views == null ? 0 : views.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position));
			return views.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views.get(position));
		}
	}
}
