/*
 * Binds a list of CarViolation records to rows of an Android list view. Construction and
 * changeData route through setData, which turns a null list into an empty one, so getCount and
 * getView never see null. appendData adds to the list currently held, which is the caller's own
 * list object because setData stores the reference without copying. getView reuses recycled rows
 * through the ViewHold tag and fills them from the entity at that position.
 */
package com.dranebex.hfbapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.entity.CarViolation;

import java.util.ArrayList;
import java.util.List;

public class CarViolationAdapter extends BaseAdapter {

	private Context mContext;
	private List<CarViolation> violations;


	private void setData(List<CarViolation> signs){
		if (null == signs) {
			this.violations = new ArrayList<CarViolation>();
		} else {
			this.violations = signs;
		}
	}
	public void changeData(List<CarViolation> signs){
		setData(signs);
		notifyDataSetChanged();
	}
	
	/**
	 * Refreshes even when signs is null, so the view is redrawn either way.
	 */
	public void appendData(List<CarViolation> signs){
		if (null != signs){
			this.violations.addAll(signs);
		}
		notifyDataSetChanged();
	}

	public CarViolationAdapter(Context context,List<CarViolation> signs) {
		this.mContext = context;
		setData(signs);
	}

	public int getCount() {
		return this.violations.size();
	}

	public CarViolation getItem(int position) {
		return this.violations.get(position);
	}

	public long getItemId(int position) {
		return position;
	}


	/**
	 * Inflates and caches child views only for a new row; a recycled row gets its ViewHold back
	 * from its tag.
	 */
	public View getView(int position, View cv, ViewGroup parent) {
		ViewHold vh;

		if (cv == null) {
			cv = View.inflate(this.mContext, R.layout.item_violation_list, null);
			vh = new ViewHold();
			vh.lineBottom = (ImageView)cv.findViewById(R.id.iv_violation_bttom);
			vh.day = (TextView)cv.findViewById(R.id.tv_violation_day);
			vh.time = (TextView)cv.findViewById(R.id.tv_violation_time);
			vh.address = (TextView)cv.findViewById(R.id.tv_violation_address);
			vh.infor = (TextView)cv.findViewById(R.id.tv_violation_infor);
			vh.result = (TextView)cv.findViewById(R.id.tv_violation_result);
			cv.setTag(vh);
		} else {
			vh = (ViewHold)cv.getTag();
		}

		CarViolation violation = getItem(position);
		// Both branches are needed because a recycled row keeps the visibility it had before: the
		// last row hides its bottom line, every other row shows it.
		if (position == violations.size()-1){
			vh.lineBottom.setVisibility(View.INVISIBLE);
		}else{
			vh.lineBottom.setVisibility(View.VISIBLE);
		}
		vh.day.setText(violation.getDay());
		vh.time.setText(violation.getTime());
		vh.address.setText(violation.getOccur_area());
		vh.infor.setText(violation.getInfo());
		// With money 200 and fen 3 this reads "-200元 , -3分".
		vh.result.setText("-"+violation.getMoney()+"元 , -"+violation.getFen()+"分");

		return cv;
	}

	class ViewHold{
		ImageView lineBottom;
		TextView  day;
		TextView  time;
		TextView  address;
		TextView  infor;
		TextView  result;
	}
}
