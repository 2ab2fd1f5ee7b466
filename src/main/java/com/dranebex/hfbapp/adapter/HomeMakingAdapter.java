/*
 * Binds a list of StoreInfo records to rows that show each store's name, booking count, star
 * rating, an open or closed badge, the distance from the device and a picture. The constructor
 * records today's date as a text prefix and the current time in seconds. getView glues
 * opening-hour strings onto that prefix, turns them into epoch seconds through parseSeconds or
 * getTime, and compares them with that one saved instant. The row holder and the hour boundaries
 * are instance fields that each getView call overwrites. changeData swaps the whole list and
 * appandData adds to it, and each refreshes the list view when it changes the data.
 */
package com.dranebex.hfbapp.adapter;

import android.content.Context;
import android.net.ParseException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.entity.StoreInfo;
import com.dranebex.hfbapp.util.Utils;

import java.sql.Date;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * 美居
 * @ClassName: HomeMakingAdapter
 */
public class HomeMakingAdapter extends BaseAdapter {

	private Context mContext;
	LayoutInflater inflater;
	/**
	 * The constructor replaces this with the caller's list by reference, so it may be null, and
	 * getCount then reports zero rows; appandData therefore adds into the caller's own list.
	 */
	List<StoreInfo> datas = new ArrayList<StoreInfo>();
	/**
	 * Reassigned on each getView call, either to a new holder for a freshly inflated row or to the
	 * one kept in a recycled view's tag.
	 */
	ViewHolder holder;
    int posission=0;
    /**
     * Today's date in the form yyyy年MM月dd日, used as the prefix that lets an hour such as 09:00
     * parse as a full timestamp.
     */
    String dateses;
    /**
     * nowSeconds is taken once in the constructor, so every row's badge is judged against the
     * moment the adapter was made; the four boundaries hold the most recently parsed hours and are
     * shared across rows.
     */
    long nowSeconds,firstOpen,firstClose,secondOpen,secondClose;
    double  latitude,longitude,myLatitude,myLongitude;

	public HomeMakingAdapter(Context context, List<StoreInfo> datas) {

		this.mContext = context;
		this.datas = datas;
		
		inflater = LayoutInflater.from(mContext);
		
		// 获取当前时间
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");   
		
		nowSeconds=System.currentTimeMillis()/1000;
		
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间       
		dateses = formatter.format(curDate);
	}
	
	/**
	 * 改变数据
	 * @Title: changeData
	 * @param datas
	 * @return void
	 */
	public void changeData(List<StoreInfo> datas) {
		// A null list becomes an empty one so later getView and appandData calls have a list to
		// work on.
		if (datas == null) {
			this.datas = new ArrayList<StoreInfo>();
		} else {
			this.datas = datas;
		}
		notifyDataSetChanged();
	}
	
	/**
	 * 添加数据
	 * @Title: appandData
	 * @param datas
	 * @return void
	 */
	public void appandData(List<StoreInfo> datas) {
		// A null argument is ignored and no refresh happens.
		if (datas != null) {
			this.datas.addAll(datas);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index itself rather than the StoreInfo at that index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Only a fresh view is inflated and has its child views looked up; a recycled view brings
		// its holder back through the tag set below.
		if (null == convertView) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.item_dimestore_layout, null);
			holder.room_ratingbar = (RatingBar) view
					.findViewById(R.id.room_bar);
			holder.icon = (ImageView) view
					.findViewById(R.id.image_icon);
			holder.title_name = (TextView) view
					.findViewById(R.id.text_title_name);
			holder.number = (TextView) view.findViewById(R.id.text_number);
			holder.busHours = (TextView) view.findViewById(R.id.text_busHours);
			holder.text_distance= (TextView) view.findViewById(R.id.text_distance);
			holder.addline = (TextView) view.findViewById(R.id.text_add_line);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		StoreInfo store = datas.get(position);
		holder.title_name.setText(datas.get(position).getStoreName());
		holder.number.setText(store.getOrderCount()+"次预约");
		holder.addline.setTag(position);

		/**
		 * 获取数据 设置折线状态
		 */
		if (datas.size() > 0) {
			// The tag was set from position just above, so pos always equals position; the last
			// row hides its divider line and all others show it.
			int pos = (Integer) holder.addline.getTag();
			if (datas.size() - 1 == pos) {
				holder.addline.setVisibility(View.GONE);
			} else {
				holder.addline.setVisibility(View.VISIBLE);

			}

		}
	
		/* 设置星级数 */
		String value=datas.get(position).getCouIntegral();
		// A present couIntegral must be an integer string, since Integer.parseInt throws on
		// anything else; a missing value shows three stars.
		if(value!=null){
			int rating=Integer.parseInt(datas.get(position).getCouIntegral());
			holder.room_ratingbar.setRating(rating);
		}else{
			holder.room_ratingbar.setRating(3);
		}
		
		// Hours are matched in this order: a round-the-clock marker, comma-separated ranges, a
		// single dash range, a normal-business marker, and otherwise the raw text is shown as it
		// is.
		if( !TextUtils.isEmpty(store.getBusHours())){
			
			if(store.getBusHours().contains("24小时")){
				holder.busHours.setText("正在营业");
				holder.busHours.setBackgroundColor(mContext.getResources().getColor(R.color.bg_lkstart));
			}else if(store.getBusHours().contains(",")){
				
				List<String> liststring=new ArrayList<String>();
				List<String> liststring1=new ArrayList<String>();
				List<String> liststring2=new ArrayList<String>();
				
				StringTokenizer st;
				
				// For example 09:00-12:00,14:00-18:00 splits into two ranges; only the first two
				// tokens are examined.
				StringTokenizer zer=new StringTokenizer(store.getBusHours(),",");
				while(zer.hasMoreTokens()){
					String sts = zer.nextToken();
					liststring.add(sts);
				}
				// Cleared because these fields still hold the previous row's values; if the first
				// token has no dash, firstClose stays 0 and the second-range check below then
				// always applies.
				firstOpen=0;firstClose=0;
				if(liststring.get(0).contains("-")){
					String  firsttime,lasttime;
					st=new StringTokenizer(liststring.get(0),"-");
					while(st.hasMoreTokens()){
						String sts = st.nextToken();
						liststring1.add(sts);
					}
					// A four-character hour such as 9:00 gets a leading zero, giving 09:00, so the
					// prefixed text matches the yyyy年MM月dd日HH:mm pattern used in getTime.
					if(liststring1.get(0).length()==4){
						firsttime = dateses + "0"+liststring1.get(0);
					}else{
						firsttime = dateses + liststring1.get(0);
					}
					if(liststring1.get(1).length()==4){
						lasttime = dateses +"0" + liststring1.get(1);
					}else{
						lasttime = dateses + liststring1.get(1);
					}
					//时间转秒
					firstOpen=parseSeconds(firsttime);
					firstClose=parseSeconds(lasttime);
					
					System.out.println(firstOpen +">>>>>"+firstClose+">>>>>"+nowSeconds);
					
					// Open only strictly between the two boundaries; a boundary that failed to
					// parse is 0, and a zero closing time is never later than now, so the row
					// reads as closed.
					if(firstOpen< nowSeconds && nowSeconds<firstClose){
						
						holder.busHours.setText("正在营业");
						holder.busHours.setBackgroundColor(mContext.getResources().getColor(R.color.bg_lkstart));
						
					}else{
						holder.busHours.setText("暂停营业");
						holder.busHours.setBackgroundColor(mContext.getResources().getColor(R.color.bg_lksend));
						
					}
					
				}
				
				if(liststring.size()>1 && liststring.get(1).contains("-")){
					String  firsttime,lasttime;
					st=new StringTokenizer(liststring.get(1),"-");
					while(st.hasMoreTokens()){
						String sts = st.nextToken();
						liststring2.add(sts);
					}
					
					if(liststring2.get(0).length()==4){
						firsttime = dateses + "0"+liststring2.get(0);
					}else{
						firsttime = dateses + liststring2.get(0);
					}
					if(liststring2.get(1).length()==4){
						lasttime = dateses +"0" + liststring2.get(1);
					}else{
						lasttime = dateses + liststring2.get(1);
					}
					//时间转秒
					secondOpen=parseSeconds(firsttime);
					secondClose=parseSeconds(lasttime);
					
					// The second range may override the first result only once the first closing
					// time has passed; before that the badge from the first range stands.
					if(firstClose<nowSeconds){//第一判断完毕
						if(secondOpen< nowSeconds && nowSeconds<secondClose){
							holder.busHours.setText("正在营业");
							holder.busHours.setBackgroundColor(mContext.getResources().getColor(R.color.bg_lkstart));
							
						}else{
							holder.busHours.setText("暂停营业");
							holder.busHours.setBackgroundColor(mContext.getResources().getColor(R.color.bg_lksend));
							
						}
					}
				}
				
			}else if(store.getBusHours().contains("-")&&!store.getBusHours().contains(",")){
				List<String> list=new ArrayList<String>();
				StringTokenizer st;
				String sp="-";
				
				st=new StringTokenizer(store.getBusHours(),sp);
				while(st.hasMoreTokens()){
					String sts = st.nextToken();
					list.add(sts);
				}
				
				String  firsttime,lasttime;
				if(list.get(0).length()==4){
					firsttime = dateses + "0"+list.get(0);
				}else{
					firsttime = dateses + list.get(0);
				}
				if(list.get(1).length()==4){
					lasttime = dateses +"0" + list.get(1);
				}else{
					lasttime = dateses + list.get(1);
				}
				
				// If parsing fails, the field stays at 0.
				firstOpen=0;
				firstClose=0;
				// getTime is called directly here, once for the emptiness test and again for the
				// value.
				if(!TextUtils.isEmpty(getTime(firsttime))){
					firstOpen=Integer.parseInt(getTime(firsttime));
				}
				
				if(!TextUtils.isEmpty(getTime(lasttime))){
					firstClose = Integer.parseInt(getTime(lasttime));
				}
				
				if(firstOpen< nowSeconds && nowSeconds<firstClose){
					
					holder.busHours.setText("正在营业");
					holder.busHours.setBackgroundColor(mContext.getResources().getColor(R.color.bg_lkstart));
					
				}
				else if (firstOpen>firstClose && (firstClose>nowSeconds || firstOpen<nowSeconds)) {
					holder.busHours.setText("正在营业");
					holder.busHours.setBackgroundColor(mContext.getResources().getColor(R.color.bg_lkstart));
				}else{
					holder.busHours.setText("暂停营业");
					holder.busHours.setBackgroundColor(mContext.getResources().getColor(R.color.bg_lksend));
					
				}
				
				
			}else if(store.getBusHours().contains("正常营业")){
				holder.busHours.setText("正在营业");
				holder.busHours.setBackgroundColor(mContext.getResources().getColor(R.color.bg_lkstart));
			}else{
				// Unrecognised hour text is shown verbatim in the badge.
				holder.busHours.setText(store.getBusHours());
			}
			
		}else{
			
			holder.busHours.setText("未知");
			
		}
	
		 //设置距离 
		 if(!TextUtils.isEmpty(datas.get(position).getLatitude())&&!TextUtils.isEmpty(datas.get(position).getLongitude())){
				// Once non-empty, both coordinates must parse as doubles or Double.parseDouble
				// throws; the device position is read from the application instance.
				latitude=Double.parseDouble(datas.get(position).getLatitude());
				longitude=Double.parseDouble(datas.get(position).getLongitude());
				myLatitude=HFBAppApplication.instance.latitude;
				myLongitude=HFBAppApplication.instance.longitude;
				// The Utils.getDistance result is divided by 1000, passed through
				// Utils.changeDouble and shown with a km suffix.
				double distance=Utils.getDistance(latitude, longitude, myLatitude, myLongitude)/1000;
				 
				 holder.text_distance.setText(String.valueOf(Utils.changeDouble(distance))+"km");
			}else{
				holder.text_distance.setText("");
			}
		
		/* 设置图片 */
		String url = datas.get(position).getBaseWebUrl()
				+ datas.get(position).getImgPath();
		// The picture loads only when both the base address and the image path are non-empty;
		// otherwise the default drawable is set, which also replaces any image left in a recycled
		// view.
		if(!TextUtils.isEmpty(datas.get(position).getBaseWebUrl()) && !TextUtils.isEmpty(datas.get(position).getImgPath())){
			HFBAppApplication.bitmapUtil.display(holder.icon, url);
		}else{
			holder.icon.setImageResource(R.drawable.default_big);
		}

		return view;
	}

	class ViewHolder {

		RatingBar room_ratingbar;
		ImageView icon;
		TextView title_name;
		TextView number;
		TextView busHours;
		TextView addline;
		
		TextView text_distance;
		
	}
	
	public double changeDouble(Double dou){
	    
	    // Rounds to one decimal place by formatting and parsing back, e.g. 3.46 becomes the text
	    // 3.5 with a trailing space, then 3.5; Double.parseDouble ignores that space.
	    NumberFormat  nf   =   new   DecimalFormat("0.0 ");
	    
	    return Double.valueOf(Double.parseDouble(nf.format(dou)));
	    
	}
	
	/**
	 * Converts a date-prefixed time string to epoch seconds, giving 0 when getTime returns null or
	 * an empty string.
	 */
	private static long parseSeconds(String time) {
		String seconds = getTime(time);
		return TextUtils.isEmpty(seconds) ? 0 : Integer.parseInt(seconds);
	}
	
	/* 时间字符串转为秒级时间戳 */
	
		public static String getTime(String user_time) {
			// Stays null when either parse exception is caught, and parseSeconds turns that null
			// into 0.
			String re_time = null;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH:mm");
			java.util.Date d;
				try {
					d = sdf.parse(user_time);
					long timestamp = d.getTime();
					re_time = String.valueOf(timestamp);

					// Keeps the first ten digits of the millisecond value; for a thirteen-digit
					// value this equals dividing by 1000, which gives epoch seconds.
					re_time =re_time.substring(0, 10);
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (java.text.ParseException e) {
					e.printStackTrace();
				}
				
			return re_time;
		}

}
