/*
 * Binds shop entries to list rows showing name, order count, district, rating, image and an open
 * or closed badge worked out from the shop's business-hours text. The constructor records today's
 * date string and the current time in epoch seconds once, and every status check in getView
 * compares against those values, so the badge reflects when the adapter was built. Each range in
 * the hours text is prefixed with today's date, turned into epoch seconds by getTime, and compared
 * with nowTime. Tapping a row starts CircleDetailsActivity with that shop's fields and the
 * selectedItem value.
 */
package com.dranebex.hfbapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ParseException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.activity.CircleDetailsActivity;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.entity.ShoperIndexEntity;

import java.sql.Date;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class CircleListAdapter extends BaseAdapter {
	/**
	 * Scratch values shared across getView calls, so each branch resets the ones it uses before
	 * reading them.
	 */
	long openTime,closeTime,secondOpenTime,secondCloseTime,nowTime;
	/**
	 * Today's date in the "yyyy年MM月dd日" form, used as the prefix that turns an "HH:mm" token into
	 * a full date-time for getTime.
	 */
	String dateses;
	double spareA,spareB,spareC,spareD;
	List<ShoperIndexEntity> datas = new ArrayList<ShoperIndexEntity>();
	LayoutInflater inflater;
	private Context mContext;
	int posission = 0;
	/**
	 * Not used for display; only forwarded to the detail activity as the "selectedItem" extra.
	 */
	private int selectedItem;
	@SuppressLint("SimpleDateFormat")
	public CircleListAdapter(Context context, List<ShoperIndexEntity> datas, int selectedItem) {
		super();
		this.mContext = context;
		this.datas = datas;
		this.selectedItem = selectedItem;
		inflater = LayoutInflater.from(mContext);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");             
		nowTime=System.currentTimeMillis()/1000;
		Date curDate    =   new Date(System.currentTimeMillis());//获取当前时间       
		dateses    =    formatter.format(curDate);  
	}
	
	public void changeData(List<ShoperIndexEntity> datas){
		if(datas==null){
			this.datas = new ArrayList<ShoperIndexEntity>();
		}else{
			this.datas = datas;
		}
		this.notifyDataSetChanged();
	}
	
	/**
	 * Unlike changeData, a null argument leaves the list alone and skips the refresh.
	 */
	public void appandData(List<ShoperIndexEntity> datas){
		if(datas!=null){
			this.datas.addAll(datas);
			this.notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return datas==null?0:datas.size();
	}
	
	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the entity; getView reads entities from datas directly.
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
			convertView = inflater.inflate(R.layout.item_dimestore_layout, null);
			holder.room_ratingbar=(RatingBar) convertView.findViewById(R.id.room_bar);
			holder.icon = (ImageView) convertView.findViewById(R.id.image_icon);
			holder.title_name = (TextView) convertView.findViewById(R.id.text_title_name);
			holder.number = (TextView) convertView.findViewById(R.id.text_number);
			holder.busHours = (TextView) convertView.findViewById(R.id.text_busHours);
			holder.text_distance = (TextView) convertView.findViewById(R.id.text_distance);
			holder.addline = (TextView) convertView.findViewById(R.id.text_add_line);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.layout_item_dimestore);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The listener is set again on every bind, so a recycled row opens the shop at its current
		// position.
		holder.layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,CircleDetailsActivity.class);
				intent.putExtra("title", datas.get(position).getStoreName());
				intent.putExtra("storeId", datas.get(position).getStoreId());
				intent.putExtra("name", datas.get(position).getStoreManName());
				intent.putExtra("tel", datas.get(position).getPhone());
				intent.putExtra("selectedItem", selectedItem);
				mContext.startActivity(intent);
			}
		});
		ShoperIndexEntity item = datas.get(position);
		holder.title_name.setText(item.getStoreName());
		holder.number.setText(item.getOrderCount()+"次预约");
		// The position is stored as the tag and read back to decide whether this is the last row,
		// whose separator line is hidden.
		holder.addline.setTag(position);
		if(datas.size()>0){
			int pos = (Integer) holder.addline.getTag();
			if(datas.size()-1==pos){
				holder.addline.setVisibility(View.GONE);
			}else{
				holder.addline.setVisibility(View.VISIBLE);
			}
		}
		holder.text_distance.setText(item.getDistrict());
		// Recognised forms: text containing "24小时" is always open, comma-separated ranges are
		// checked one by one, a single "-" range is checked, and "正常营业" is open. Any other text is
		// shown as is, and empty text shows "未知".
		if(!TextUtils.isEmpty(item.getBusHours())){
			if(item.getBusHours().contains("24小时")){
				holder.busHours.setText("正在营业");
				holder.busHours.setBackgroundColor(mContext.getResources().getColor(R.color.bg_lkstart));
			}else if(item.getBusHours().contains(",")){
				List<String> liststring= new ArrayList<String>();
				List<String> liststring1= new ArrayList<String>();
				List<String> liststring2= new ArrayList<String>();
				String split = ",";
				StringTokenizer zer = new StringTokenizer(item.getBusHours(), split);
				while (zer.hasMoreTokens()) {
					String sts = zer.nextToken();
					liststring.add(sts);
				}
				// Reset so that values left over from another row's hours are not reused when the
				// first range is missing or does not parse.
				openTime=0;closeTime=0;
				if(liststring.get(0).contains("-")){
					String sp = "-";
					StringTokenizer st = new StringTokenizer(liststring.get(0), sp);
					while (st.hasMoreTokens()) {
						String sts = st.nextToken();
						liststring1.add(sts);
					}
					String firsttime = null;
					// Pads a four-character time such as "9:00" to "09:00" so the joined string
					// fits the "HH:mm" part of the getTime pattern; "21:30" is used unchanged.
					if(liststring1.get(0).length()==4){
						firsttime = dateses+"0"+liststring1.get(0);
					}else{
						firsttime = dateses+liststring1.get(0);
					}
					String lasttime = null;
					if(liststring1.get(1).length()==4){
						lasttime = dateses+"0"+liststring1.get(1);
					}else{
						lasttime = dateses+liststring1.get(1);
					}
					// getTime returns null when parsing fails, in which case the bound stays 0.
					if(!TextUtils.isEmpty(getTime(firsttime))){
						openTime=Integer.parseInt(getTime(firsttime));
					}
					if(!TextUtils.isEmpty(getTime(lasttime))){
						closeTime=Integer.parseInt(getTime(lasttime));
					}
					System.out.println(openTime+">>>>>"+closeTime+">>>>>"+nowTime);
					// Strict comparison: for "9:00-21:30" and a nowTime at 12:00 that day,
					// openTime < nowTime < closeTime, so the shop shows as open.
					if(openTime<nowTime && nowTime<closeTime){
						holder.busHours.setText("正在营业");
						holder.busHours.setBackgroundColor(mContext.getResources().getColor(R.color.bg_lkstart));
					}else{
						holder.busHours.setText("暂停营业");
						holder.busHours.setBackgroundColor(mContext.getResources().getColor(R.color.bg_lksend));
					}
					
				}
				// The second range can only change the badge when the first range has already
				// closed; before the first opening the first range's closed result stands.
				if(liststring.size()>1&&liststring.get(1).contains("-")){
					String sp = "-";
					StringTokenizer st = new StringTokenizer(liststring.get(1), sp);
					while (st.hasMoreTokens()) {
						String sts = st.nextToken();
						liststring2.add(sts);
					}
					String firsttime = null;
					if(liststring2.get(0).length()==4){
						firsttime = dateses+"0"+liststring2.get(0);
					}else{
						firsttime = dateses+liststring2.get(0);
					}
					String lasttime = null;
					if(liststring2.get(1).length()==4){
						lasttime = dateses+"0"+liststring2.get(1);
					}else{
						lasttime = dateses+liststring2.get(1);
					}
					secondOpenTime=0;secondCloseTime=0;
					if(!TextUtils.isEmpty(getTime(firsttime))){
						secondOpenTime=Integer.parseInt(getTime(firsttime));
					}
					if(!TextUtils.isEmpty(getTime(lasttime))){
						secondCloseTime=Integer.parseInt(getTime(lasttime));
					}
					
					// 第一段营业时间已过，再按第二段判断
					if(closeTime<nowTime){
						if(secondOpenTime<nowTime && nowTime<secondCloseTime){
							holder.busHours.setText("正在营业");
							holder.busHours.setBackgroundColor(mContext.getResources().getColor(R.color.bg_lkstart));
						}else{
							holder.busHours.setText("暂停营业");
							holder.busHours.setBackgroundColor(mContext.getResources().getColor(R.color.bg_lksend));
						}
					}
				}
				
				
				
			}else if(item.getBusHours().contains("-")&&!item.getBusHours().contains(",")){
				List<String> list = new ArrayList<String>();
				String sp = "-";
				StringTokenizer st = new StringTokenizer(item.getBusHours(), sp);
				while (st.hasMoreTokens()) {
					String sts = st.nextToken();
					list.add(sts);
				}
				String firsttime = null;
				if(list.get(0).length()==4){
					firsttime = dateses+"0"+list.get(0);
				}else{
					firsttime = dateses+list.get(0);
				}
				String lasttime = null;
				if(list.get(1).length()==4){
					lasttime = dateses+"0"+list.get(1);
				}else{
					lasttime = dateses+list.get(1);
				}
				// A time that does not parse counts as 0.
				openTime=0;closeTime=0;
				if(!TextUtils.isEmpty(getTime(firsttime))){
					openTime=Integer.parseInt(getTime(firsttime));
				}
				if(!TextUtils.isEmpty(getTime(lasttime))){
					closeTime=Integer.parseInt(getTime(lasttime));
				}
				if(openTime<nowTime&&nowTime<closeTime){
					holder.busHours.setText("正在营业");
					holder.busHours.setBackgroundColor(mContext.getResources().getColor(R.color.bg_lkstart));
				}else if(openTime>closeTime&&(closeTime>nowTime||nowTime>openTime)){
					holder.busHours.setText("正在营业");
					holder.busHours.setBackgroundColor(mContext.getResources().getColor(R.color.bg_lkstart));
				}
				
				else{
					holder.busHours.setText("暂停营业");
					holder.busHours.setBackgroundColor(mContext.getResources().getColor(R.color.bg_lksend));
				}
			}
			else if(item.getBusHours().contains("正常营业")){
					holder.busHours.setText("正在营业");
					holder.busHours.setBackgroundColor(mContext.getResources().getColor(R.color.bg_lkstart));
				}else{
					holder.busHours.setText(item.getBusHours());
				}
		}else{
			holder.busHours.setText("未知");
		}
		
		// The rating comes from couIntegral parsed as a whole number; with no value the bar shows
		// 3.
		String value=datas.get(position).getCouIntegral();
		if(value!=null){
			int v=Integer.parseInt(datas.get(position).getCouIntegral());
			holder.room_ratingbar.setRating(v);
		}else{
			holder.room_ratingbar.setRating(3);
		}
		
		// The image URL is the base address joined with the image path; if either is empty the
		// default drawable is shown instead.
		String url=datas.get(position).getBaseWebUrl()+datas.get(position).getImgPath();
		if(TextUtils.isEmpty(datas.get(position).getBaseWebUrl())||TextUtils.isEmpty(datas.get(position).getImgPath())){
			holder.icon.setImageResource(R.drawable.default_big);
		}else{
			HFBAppApplication.bitmapUtil.display(holder.icon, url);
		}
		return convertView;
	}
	
	/**
	 * Rounds to one decimal by formatting with DecimalFormat and parsing the text back, so 3.14
	 * becomes "3.1 " and then 3.1.
	 */
	public double changeDouble(Double dou){
		NumberFormat nf = new  DecimalFormat( "0.0 " );
		String  s    =    nf.format(dou);
		return Double.valueOf(s);
	}
	
	
	@SuppressLint("SimpleDateFormat")
	public static String getTime(String user_time){
		 String re_time = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH:mm");
		java.util.Date d;
		try {
			d = sdf.parse(user_time);
			long l = d.getTime();
			String str = String.valueOf(l);
			 re_time = str.substring(0, 10);
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (java.text.ParseException e) {
			e.printStackTrace();
		}
		return re_time;
	}

	/**
	 * Caches a row's child views in its tag so recycled rows skip the findViewById lookups.
	 */
	class ViewHolder {
		RatingBar room_ratingbar;//等级
		ImageView icon;//图标
		TextView title_name;//店铺的名字
		TextView busHours;//店铺的营业状态
		TextView text_distance;//店铺的位置
		TextView number;//店铺的预约次数
		LinearLayout layout;
		TextView addline;
	}

}
