/*
 * Builds list rows for second-hand listings from a list of SelllInfo records. getView inflates the
 * row layout once and caches its child views in a ViewHolder stored as the view's tag. It then
 * refills every field on each call, so a recycled row shows the current item's values. getTime
 * turns the publish time text into epoch seconds, which getView shows as a rough age or, past
 * three days, as a month-day label.
 */
package com.dranebex.hfbapp.adapter;

import android.content.Context;
import android.content.res.Resources;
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
import com.dranebex.hfbapp.util.L;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SecondHandAdapter extends BaseAdapter{
	private Context mContext;
	List<SelllInfo> datas=new ArrayList<SelllInfo>();
	public  SecondHandAdapter(Context context,List<SelllInfo> data) {
		mContext = context;
      datas=data;
      
      util=new BitmapUtils(mContext);
      res=mContext.getResources();
		
	}

	@Override
	public int getCount() {
	  // A null list counts as zero rows, so the list is simply empty.
	  return datas==null?0:datas.size();
	}
	@Override
	public Object getItem(int position) {
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	ViewHolder holder;
	Resources res;
	BitmapUtils util;
	String itemUrl="";
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// Inflation and findViewById run only for a fresh row; a recycled view reuses the holder
		// attached by setTag below.
		if (v == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(mContext);
			v = inflater.inflate(R.layout.item_house_rent_layout, null);
			holder.icon = (ImageView) v.findViewById(R.id.image_icon);
			holder.price = (TextView) v.findViewById(R.id.text_price);
			holder.details = (TextView) v.findViewById(R.id.text_details);
			Resources r=mContext.getResources();
			holder.details.setTextColor(r.getColor(R.color.color_black));
			holder.introduction = (TextView) v.findViewById(R.id.text_introduction);
			holder.adress = (TextView) v.findViewById(R.id.text_location);
			holder.liner_item=(LinearLayout) v.findViewById(R.id.liner_item);
			holder.mianji=(TextView) v.findViewById(R.id.text_mianji);
			holder.text_publishTime=(TextView) v.findViewById(R.id.text_publishTime);
			holder.addline=(TextView) v.findViewById(R.id.text_add_line);
			v.setTag(holder);
		} else {
			holder = (ViewHolder)v.getTag();
		}
		//设置标题
	      if(!TextUtils.isEmpty(datas.get(position).getMarketTitle())){
    	  holder.introduction.setText(datas.get(position).getMarketTitle());
			  
	      }else {
	    	  holder.introduction.setText("");
	      }
	      holder.mianji.setText(datas.get(position).getMaxArea()+"㎡");
	     
	      
	      // The position is stored on the divider and read back: only the last row (position
	      // size-1) hides it, so with 3 items rows 0 and 1 show the divider and row 2 does not.
	      holder.addline.setTag(position);
	      if(datas.size()>0){
	    	  int pos=(Integer) holder.addline.getTag();
	    	  if(datas.size()-1==pos){
	    		  holder.addline.setVisibility(View.GONE);
	    	  }else {
  				holder.addline.setVisibility(View.VISIBLE);
  			}
	      }
	      //得到 一个字符串 yyyy-MM-dd HH:mm 得到一个long 类型时间数  除以1000
	      if(!TextUtils.isEmpty(datas.get(position).getPublishTime()) && getTime(datas.get(position).getPublishTime())!=null){
	    	  long starttime=System.currentTimeMillis();
	    	  long endtime=Long.parseLong(getTime(datas.get(position).getPublishTime()))*1000L;
		      int resulttime=(int) ((starttime-endtime)/1000);
		      if(resulttime<3600){//3600s表示一个小时
		    	  holder.text_publishTime.setText("1小时内");
		      }else if(3600<=resulttime&&resulttime<(86400)){//表示一天内
		    	  holder.text_publishTime.setText("1天内");
		      }else if(86400<=resulttime&&resulttime<(86400*2)){
		    	  holder.text_publishTime.setText("2天内");
		      }else if(86400*2<=resulttime&&resulttime<(86400*3)){
		    	  holder.text_publishTime.setText("3天内");
		      }else if(86400*3<=resulttime){
		    	  // An age of 259200 s (three days) or more shows the publish date as month and
		    	  // day instead of a relative label.
		    	  SimpleDateFormat formatter = new SimpleDateFormat    ("MM月dd日");       
		    	  Date   curDate   =   new   Date(endtime); 
		    	  String   str  =  formatter.format(curDate);   
		    	  holder.text_publishTime.setText(str);
		      }
		      
	      }
	      //设置位置
	      if(!TextUtils.isEmpty(datas.get(position).getPlace())){
	    	  holder.adress.setText(datas.get(position).getPlace());
	    		  
		      
	      }else {
	    	  holder.adress.setText("");
	      }
	      //设置价格
	      if(!TextUtils.isEmpty(datas.get(position).getMarketPrice())){
	    	  holder.price.setText("¥ "+datas.get(position).getMarketPrice()+"元");
	      }else {
	    	  holder.price.setText("");
	      }
	      // Both branches set text, background and colour because the row may be reused from a
	      // position where the other branch ran.
	      if(TextUtils.isEmpty(datas.get(position).getRolex())){
	    	  holder.details.setText("");
	    	  holder.details.setBackgroundColor(0x00000000);
	    	  holder.details.setTextColor(res.getColor(R.color.color_black));
	      }else {
	    	  holder.details.setText(datas.get(position).getRolex()+"成新");
	    	  holder.details.setBackgroundColor(mContext.getResources().getColor(R.color.color_orange));
	    	  holder.details.setTextColor(0xffffffff);
	      }
	      String baseurl=datas.get(position).getBaseWebUrl();
	    	  String url=datas.get(position).getMarketImage();
	    	  // The image URL is the base URL joined with the image path; if either is empty, the
	    	  // default drawable replaces any picture left from a recycled row.
	    	  if(TextUtils.isEmpty(baseurl)||TextUtils.isEmpty(url)){
	    		  holder.icon.setImageResource(R.drawable.default_big);
	    	  }else {
	    		  HFBAppApplication.bitmapUtil.display(holder.icon,baseurl+url);
	    		
	    	
	    	  }
	      
		return v;

	}
	class ViewHolder{
		ImageView icon;
		TextView price;
		TextView details;
		TextView adress;
		TextView introduction;
		LinearLayout liner_item;
		TextView mianji;
		TextView text_publishTime;
		TextView addline;
		
	}
	/**
	 * Parses the text in the default time zone and returns the epoch milliseconds as text cut to
	 * 10 characters. For a 13-digit millisecond value this drops the last three digits, which
	 * gives seconds. On a parse failure it prints the stack trace and returns null.
	 */
	public static String getTime(String user_time) {  
	    L.l(user_time);
		String re_time = null;  
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");  
	    Date d;  
	    try {  
	        d = sdf.parse(user_time);  
	        long l = d.getTime();  
	        String str = String.valueOf(l);  
	        re_time = str.substring(0,10);
	    } catch (ParseException e) {  
	        e.printStackTrace();  
	    }  
	    return  re_time;
	  }  

}
