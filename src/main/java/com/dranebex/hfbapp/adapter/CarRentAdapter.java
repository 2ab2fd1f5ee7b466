/*
 * Feeds a list view with one row per SelllInfo listing, showing its title, area in square meters,
 * a relative publish-time label, place, monthly price, a highlighted ground label and an image.
 * getView reads each field from the item at the row's position and clears each text before filling
 * it, because rows are recycled through a ViewHolder kept in the tag. getTime turns the
 * publish-time string into epoch seconds, and getView compares that with the current clock to
 * choose the label. The adapter holds the list it was given, and getCount treats a null list as
 * empty.
 */
package com.dranebex.hfbapp.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.entity.SelllInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CarRentAdapter extends BaseAdapter {

	/* 写一个变量用来传值 */
	List<SelllInfo> datas = new ArrayList<SelllInfo>();
	ViewHolder holder;
	/* 初始化控件工具 */
	BitmapUtils util;
	String itemUrl = "";
	private Context mContext;
	Resources res;

	/* 构造函数 */
	public CarRentAdapter(Context context, List<SelllInfo> data) {
		mContext = context;
		datas = data;
		util = new BitmapUtils(mContext);
		res = mContext.getResources();
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(mContext);
			v = inflater.inflate(R.layout.item_house_rent_layout, null);
			holder.icon = (ImageView) v.findViewById(R.id.image_icon);
			holder.price = (TextView) v.findViewById(R.id.text_price);
			holder.details = (TextView) v.findViewById(R.id.text_details);
			Resources r = mContext.getResources();
			holder.details.setTextColor(r.getColor(R.color.color_black));
			holder.introduction = (TextView) v
					.findViewById(R.id.text_introduction);
			holder.adress = (TextView) v.findViewById(R.id.text_location);
			holder.liner_item = (LinearLayout) v.findViewById(R.id.liner_item);
			holder.mianji = (TextView) v.findViewById(R.id.text_mianji);
			holder.text_publishTime = (TextView) v
					.findViewById(R.id.text_publishTime);
			holder.addline = (TextView) v.findViewById(R.id.text_add_line);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		/**
		 * 设置文本信息，图片直接设置
		 **/
		/* 商铺描述 */
		holder.introduction.setText("");
		if (!TextUtils.isEmpty(datas.get(position).getMarketTitle())) {
			holder.introduction.setText(datas.get(position).getMarketTitle());
		}
		/* 商品面积 */
		holder.mianji.setText(datas.get(position).getMaxArea() + "㎡");
		/* 标签 */
		holder.addline.setTag(position);
		// The separator line is hidden only on the last row. With 5 items, position 4 hides it and
		// positions 0 to 3 show it. The tag is set and read straight back, so pos always equals
		// position.
		if (datas.size() > 0) {
			int pos = (Integer) holder.addline.getTag();
			if (datas.size() - 1 == pos) {
				holder.addline.setVisibility(View.GONE);
			} else {
				holder.addline.setVisibility(View.VISIBLE);
			}
		}
		/* 发布时间 */
		holder.text_publishTime.setText("");
		// getTime returns null when the text does not parse as yyyy-MM-dd HH:mm, and in that case
		// the label stays empty.
		if (!TextUtils.isEmpty(datas.get(position).getPublishTime())
				&& getTime(datas.get(position).getPublishTime()) != null) {
			// 当前系统时间
			long starttime = System.currentTimeMillis();
			// 转之后的时间
			long endtime = Long.parseLong((getTime(datas.get(position)
					.getPublishTime())));

			// 计算时间差
			int resulttime = (int) ((starttime - endtime * 1000) / 1000);
			if (resulttime < 3600) {
				holder.text_publishTime.setText("1小时内");
			} else if (3600 <= resulttime && resulttime < 24 * 3600) {
				holder.text_publishTime.setText("1天内");
			} else if (24 * 3600 <= resulttime && resulttime < 2 * 24 * 3600) {
				holder.text_publishTime.setText("2天内");
			} else if (2 * 24 * 3600 <= resulttime && resulttime < 3 * 24 * 3600) {
				holder.text_publishTime.setText("3天内");
			} else if (3 * 24 * 3600 <= resulttime) {
				SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日");
				Date curDate = new Date(endtime * 1000);
				String str = formatter.format(curDate);
				holder.text_publishTime.setText(str);
			}
		}
		/* 位置 */
		holder.adress.setText("");
		if (!TextUtils.isEmpty(datas.get(position).getPlace())) {
			holder.adress.setText(datas.get(position).getPlace());
		}
		/* 房租 */
		holder.price.setText("");
		if (!TextUtils.isEmpty((datas.get(position).getMarketPrice()))) {
			holder.price.setText("¥ " + datas.get(position).getMarketPrice()
					+ "元/月");
		}
		/* 特点 */
		if (TextUtils.isEmpty(datas.get(position).getGround())) {
			holder.details.setText("");
			holder.details.setBackgroundColor(Color.TRANSPARENT);
			holder.details.setTextColor(mContext.getResources().getColor(R.color.color_black));
		} else {
			holder.details.setText(datas.get(position).getGround());
			holder.details.setBackgroundColor(mContext.getResources().getColor(R.color.color_orange));
			holder.details.setTextColor(Color.WHITE);
		}
		/* 商品图片 */
		String baseurl = datas.get(position).getBaseWebUrl();
		String url = datas.get(position).getMarketImage();
		// When either part of the address is empty the default picture is set, so a recycled row
		// never shows the previous listing's image.
		if (!TextUtils.isEmpty(baseurl) && !TextUtils.isEmpty(url)) {
			HFBAppApplication.bitmapUtil.display(holder.icon, baseurl + url);
		}else{
			holder.icon.setImageResource(R.drawable.default_big);
		}
		return v;
	}

	// 把 发布时间 转换为 系统可识别的 时间
	public static String getTime(String user_time) {
		String re_time = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			Date d = sdf.parse(user_time);
			long l = d.getTime();
			// The millisecond value is cut to its first ten digits, which for a 13-digit
			// millisecond count equals whole seconds; 1234567890123 becomes 1234567890. On a parse
			// failure the trace is printed and null is returned.
			re_time = String.valueOf(l).substring(0, 10);

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return re_time;
	}

	class ViewHolder {
		ImageView icon;
		TextView price, details, adress, mianji, introduction;
		TextView text_publishTime;
		LinearLayout liner_item;
		TextView addline;
	}
}
