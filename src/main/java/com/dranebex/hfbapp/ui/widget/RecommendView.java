/*
 * Home-screen block with two recommendation slots, each showing an image, a name and a price from
 * a HomeRecommend. setData replaces the held list and setSecondData appends one item; both redraw
 * through show(), which fills the slots for one or two items. Tapping a filled slot passes its
 * item to the RecommendListener. The list given to setData is held directly, so later changes the
 * caller makes to it appear on the next redraw.
 */
package com.dranebex.hfbapp.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.entity.HomeRecommend;
import com.dranebex.hfbapp.util.LogUtil;
import com.dranebex.hfbapp.util.Utils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class RecommendView extends LinearLayout implements View.OnClickListener{

	private Context mContext;
	private View mView;
	private ImageView mImageViewRecommend1;
	private ImageView mImageViewRecommend2;
	private TextView  mTextViewName1;
	private TextView  mTextViewName2;
	private TextView  mTextViewMoney1;
	private TextView  mTextViewMoney2;
	private LinearLayout mLayoutRecommend2;
	private LinearLayout mLayoutRecommend1;
	
	private List<HomeRecommend> recommends;
	
	private RecommendListener mListener;
	public RecommendView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public RecommendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RecommendView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Every constructor ends here. The list is created empty before initView because initView
	 * calls show().
	 */
	private void init(Context context){
		mContext = context;
		mView = View.inflate(mContext, R.layout.view_home_recommend, null);
		recommends = new ArrayList<HomeRecommend>();
		initView(mView);
		this.addView(mView);
	}

	private void initView(View v){
		mImageViewRecommend1 = (ImageView) v.findViewById(R.id.iv_home_recommend_1);
		mImageViewRecommend2 = (ImageView) v.findViewById(R.id.iv_home_recommend_2);
		mTextViewMoney1 = (TextView) v.findViewById(R.id.tv_home_recommend_money_1);
		mTextViewMoney2 = (TextView) v.findViewById(R.id.tv_home_recommend_money_2);
		mTextViewName1 = (TextView) v.findViewById(R.id.tv_home_recommend_name_1);
		mTextViewName2 = (TextView) v.findViewById(R.id.tv_home_recommend_name_2);
		mLayoutRecommend1 = (LinearLayout) v.findViewById(R.id.ll_recommend_1);
		mLayoutRecommend2 = (LinearLayout) v.findViewById(R.id.ll_recommend_2);
		
		mLayoutRecommend1.setOnClickListener(this);
		mLayoutRecommend2.setOnClickListener(this);
		
		// With the list still empty, show() only makes the second slot visible and leaves both
		// slots at their layout defaults.
		show();
	} 
	
	private void show(){
		// Resetting the second slot to visible means that a later redraw with two items shows it
		// again after a one-item redraw hid it.
		mLayoutRecommend2.setVisibility(View.VISIBLE);
		// Sizes other than 1 or 2 leave the slot contents unchanged, and items past the second are
		// never displayed.
		switch (recommends.size()) {
		case 1:
			mLayoutRecommend2.setVisibility(View.INVISIBLE);
			// The image URL is the item's base path followed by its image path.
			HFBAppApplication.bitmapUtil.display(mImageViewRecommend1, recommends.get(0).getBasePathUrl() + recommends.get(0).getImagePath());
			mTextViewName1.setText(recommends.get(0).getGoodsname());
			// With a single item, the price is parsed and divided by 100, as for two items.
			mTextViewMoney1.setText(mContext.getResources().getString(R.string.money) + Utils.changeDouble((Double.parseDouble(recommends.get(0).getOriginalPrice()))/100));
			break;
		case 2:
			mLayoutRecommend2.setVisibility(View.VISIBLE);
			HFBAppApplication.bitmapUtil.display(mImageViewRecommend1,  recommends.get(0).getBasePathUrl() + recommends.get(0).getImagePath());
			mTextViewName1.setText(recommends.get(0).getGoodsname());
			// The originalPrice string is parsed as a double and divided by 100, so "1999" becomes
			// 19.99 before Utils.changeDouble and the money prefix are applied. A non-numeric
			// price throws NumberFormatException.
			mTextViewMoney1.setText(mContext.getResources().getString(R.string.money) +Utils.changeDouble((Double.parseDouble(recommends.get(0).getOriginalPrice()))/100));
			HFBAppApplication.bitmapUtil.display(mImageViewRecommend2,  recommends.get(1).getBasePathUrl() + recommends.get(1).getImagePath());
			mTextViewName2.setText(recommends.get(1).getGoodsname());
			mTextViewMoney2.setText(mContext.getResources().getString(R.string.money) + Utils.changeDouble((Double.parseDouble(recommends.get(1).getOriginalPrice()))/100));
			break;
			
		default:
			break;
		}
	}
	
	public void setData(List<HomeRecommend> lists){
		// A null list makes the following show() throw when it reads the size.
		this.recommends = lists;
		show();
	}
	
	/**
	 * This appends to whichever list is currently held, including one passed to setData, so that
	 * list must accept add().
	 */
	public void setSecondData(HomeRecommend data){
		this.recommends.add(data);
		show();
	}
	
	public void setListener(RecommendListener listener){
		mListener = listener;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_recommend_1:
			// The size check makes a tap on an unfilled slot do nothing. The listener is called
			// without a null check, so setListener must be called before a filled slot can be
			// tapped.
			if(recommends.size() >=1){
				LogUtil.e("RecommendView", recommends.get(0).toString());
				mListener.getRecommend(recommends.get(0));
			}
			break;
		case R.id.ll_recommend_2:
			if(recommends.size() >= 2){
				LogUtil.e("RecommendView", recommends.get(1).toString());
				mListener.getRecommend(recommends.get(1));
			}
			break;
		default:
			break;
		}
	}
	
	public interface RecommendListener{
		public void getRecommend(HomeRecommend recommend);
	}

}
