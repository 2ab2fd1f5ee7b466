/*
 * Binds MarketEntity listings to rows showing title, address, price, a detail badge, floor area, a
 * relative publish age and a picture, and opens MarketDetailActivity when a row is tapped. Two
 * constructor arguments fix the layout for the whole adapter: marketType picks which entity field
 * fills the badge and whether area is shown, and marketStyle picks whether the price carries the 万
 * unit. getTime turns a publish time into epoch seconds, which getView compares with the clock to
 * choose an age bucket. setData replaces the list and refreshes the view.
 */
package com.dranebex.hfbapp.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.dranebex.hfbapp.activity.MarketDetailActivity;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.entity.MarketEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 *  二三手房  、租房 、商铺
 * @ClassName: HouseBuyAdapter
 */
public class HouseBuyAdapter extends BaseAdapter {
	private Context mContext;
	BitmapUtils util;
	/**
	 * Replaced by the constructor argument and by setData, so it may be null; getCount then
	 * reports zero rows.
	 */
	private List<MarketEntity> datas = new ArrayList<MarketEntity>();
	/**
	 * 区分 是 二手房 、租房 还是 商铺
	 */
	private int marketType;
	
	/**
	 * 价格单位区分 租金 还是 价格
	 */
	private int marketStyle;
	
	Resources res;

	/**
	 * @param context
	 * @param data
	 * @param marketType 
	 * @param marketStyle 
	 */
	public HouseBuyAdapter(Context context, List<MarketEntity> data, int marketType,int marketStyle) {
		this.mContext = context;
		datas = data;
		util = new BitmapUtils(mContext);
		this.marketType = marketType;
		this.marketStyle = marketStyle;
		res = mContext.getResources();
	}

	/**
	 * Keeps the caller's list by reference; null is accepted and shows an empty list.
	 */
	public void setData(List<MarketEntity> data) {
		datas = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index itself, not the MarketEntity.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.item_house_rent_layout,
					null);

			holder.icon = (ImageView) convertView.findViewById(R.id.image_icon);
			holder.price = (TextView) convertView.findViewById(R.id.text_price);
			holder.details = (TextView) convertView
					.findViewById(R.id.text_details);
			Resources resources = mContext.getResources();
			// Sets the badge text to black when the row view is first made; the badge branches
			// below switch it to white whenever they fill it.
			holder.details.setTextColor(resources.getColor(R.color.color_black));
			holder.introduction = (TextView) convertView
					.findViewById(R.id.text_introduction);
			holder.adress = (TextView) convertView
					.findViewById(R.id.text_location);
			holder.liner_item = (LinearLayout) convertView
					.findViewById(R.id.liner_item);
			holder.mianji = (TextView) convertView
					.findViewById(R.id.text_mianji);
			holder.text_publishTime = (TextView) convertView
					.findViewById(R.id.text_publishTime);
			holder.addline = (TextView) convertView
					.findViewById(R.id.text_add_line);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A new listener is attached on every bind because a recycled view would otherwise keep
		// one that captured an earlier position; the final position lets the click read the record
		// shown now.
		holder.liner_item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// 跳转到详情界面
				Intent intent = new Intent(mContext, MarketDetailActivity.class);
				intent.putExtra("title", datas.get(position).getMarketTitle());
				// The detail address is a fixed base followed by the listing's marketId, which is
				// also passed on as goodsId.
				intent.putExtra("url", "http://market.example/api/market/findmarketdetail/" + datas.get(position).getMarketId());
				intent.putExtra("goodsId", datas.get(position).getMarketId());
				// 名称
				intent.putExtra("name", datas.get(position).getContactName());
				// 电话
				intent.putExtra("tel", datas.get(position).getContactPhone());
				mContext.startActivity(intent);
			}
		});
		
		if (!TextUtils.isEmpty(datas.get(position).getMarketTitle())) {
			holder.introduction.setText(datas.get(position).getMarketTitle());
		} else {
			holder.introduction.setText("");
		}

		/* 面积单位赋值 */
		if (marketType == 1) {
			// marketType is fixed for the adapter, so every row either shows the area with a ㎡
			// suffix or hides it with INVISIBLE, which keeps its space in the layout.
			holder.mianji.setText(datas.get(position).getMaxArea() + "㎡");
		} else {
			holder.mianji.setVisibility(View.INVISIBLE);
		}

		holder.addline.setTag(position);

		/**
		 * 获取数据 设置折线状态
		 */
		if (datas.size() > 0) {
			// The tag just set equals position, so only the last row hides its divider line.
			int pos = (Integer) holder.addline.getTag();
			if (datas.size() - 1 == pos) {
				holder.addline.setVisibility(View.GONE);
			} else {
				holder.addline.setVisibility(View.VISIBLE);
			}
		}

		/* 计算发布时间差返回值 */

		if (!TextUtils.isEmpty(datas.get(position).getPublishTime())
				&& getTime(datas.get(position).getPublishTime()) != null) {
			long starttime = System.currentTimeMillis();
			// publishTime must match "yyyy-MM-dd HH:mm". Otherwise getTime returns null and the
			// row shows no age. The value is scaled back to milliseconds for the Date used below.
			long endtime = Long.parseLong(getTime(datas.get(position)
					.getPublishTime())) * 1000;

			// Age in seconds: under 3600 shows 1小时内, under 86400 1天内, under 172800 2天内, under
			// 259200 3天内, otherwise the publishing month and day; e.g. an age of 90000 falls in
			// the 2天内 bucket, and a future publish time gives a negative age that lands in the
			// first bucket.
			int resulttime = (int) ((starttime - endtime) / 1000);

			if (resulttime < 3600) {
				holder.text_publishTime.setText("1小时内");
			} else if (3600 <= resulttime && resulttime < 86400) {
				holder.text_publishTime.setText("1天内");
			} else if (86400 <= resulttime && resulttime < 172800) {
				holder.text_publishTime.setText("2天内");
			} else if (172800 <= resulttime && resulttime < 259200) {
				holder.text_publishTime.setText("3天内");
			} else if (259200 <= resulttime) {
				SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日");
				// Built from endtime, already scaled back to milliseconds, so the label shows the
				// publishing day.
				Date curDate = new Date(endtime);// 发布时间
				String formattedDate = formatter.format(curDate);
				holder.text_publishTime.setText(formattedDate);
			}

		}

		if (!TextUtils.isEmpty(datas.get(position).getPlace())) {
			holder.adress.setText(datas.get(position).getPlace());
		} else {
			holder.adress.setText("");
		}

		/* 租金价格 || 价格 */
		if (marketStyle == 1) {
			if (!TextUtils.isEmpty(datas.get(position).getMarketPrice())) {
				holder.price.setText("¥ "
						+ datas.get(position).getMarketPrice() + "万");
			} else {
				holder.price.setText("");
			}
		} else {
			if (!TextUtils.isEmpty(datas.get(position).getMarketPrice())) {
				holder.price.setText("¥ "
						+ datas.get(position).getMarketPrice());
			} else {
				holder.price.setText("");
			}

		}

		/* 户型结构赋值 */
		if (marketType == 1) {
			if (!TextUtils.isEmpty(datas.get(position).getLayout())) {
				holder.details.setVisibility(View.VISIBLE);
				holder.details.setText(datas.get(position).getLayout());
				holder.details.setBackgroundColor(mContext.getResources()
						.getColor(R.color.color_orange));
				holder.details.setTextColor(Color.WHITE);
			} else {
				holder.details.setVisibility(View.INVISIBLE);
			}
		} else if (marketType == 2) {
			if (!TextUtils.isEmpty(datas.get(position).getGround())) {
				holder.details.setVisibility(View.VISIBLE);
				holder.details.setText(datas.get(position).getGround());
				holder.details.setBackgroundColor(mContext.getResources()
						.getColor(R.color.color_orange));
				holder.details.setTextColor(Color.WHITE);
			} else {
				holder.details.setVisibility(View.INVISIBLE);
			}
		} else if (marketType == 3) {
			if (!TextUtils.isEmpty(datas.get(position).getRolex())) {
				holder.details.setVisibility(View.VISIBLE);
				holder.details.setText(datas.get(position).getRolex());
				holder.details.setBackgroundColor(mContext.getResources()
						.getColor(R.color.color_orange));
				holder.details.setTextColor(Color.WHITE);
			} else {
				holder.details.setVisibility(View.INVISIBLE);
			}

		}

		/* 图片加载 */
		String baseurl = datas.get(position).getBaseWebUrl();
		String url = datas.get(position).getMarketImage();
		// Loads base address plus image path through the shared application bitmap utility only
		// when both parts are present; otherwise the default drawable is set, replacing any image
		// from a recycled row.
		if (!TextUtils.isEmpty(baseurl) && !TextUtils.isEmpty(url)) {
			HFBAppApplication.bitmapUtil.display(holder.icon,
					baseurl + url);
		}else{
			holder.icon.setImageResource(R.drawable.default_big);
		}
		
		return convertView;
	}

	class ViewHolder {

		ImageView icon;
		TextView adress;
		TextView price;
		TextView details;
		TextView introduction;
		LinearLayout liner_item;
		TextView mianji;
		TextView text_publishTime;
		TextView addline;
	}

	/* 时间字符串转为秒级时间戳 */
	public static String getTime(String user_time) {
		// Stays null when the text does not match yyyy-MM-dd HH:mm, and getView then skips the
		// publish age.
		String re_time = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date d;
		try {
			d = sdf.parse(user_time);
			long timestamp = d.getTime();
			re_time = String.valueOf(timestamp);

			// Keeping the first ten digits of a thirteen-digit millisecond value equals dividing
			// by 1000, so the result is epoch seconds.
			re_time = re_time.substring(0, 10);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return re_time;
	}

}
