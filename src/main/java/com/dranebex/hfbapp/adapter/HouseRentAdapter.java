/*
 * Fills a list of rental listings, one row per SelllInfo entry, showing its title, area, publish
 * age, place, monthly price, layout tag and image. getView reuses a recycled row through the
 * ViewHolder stored in its tag, then rewrites every field from the entry at that position. The
 * publish time goes through getTime, which turns "yyyy-MM-dd HH:mm" text into epoch seconds, and
 * getView then sorts the age into buckets measured against the current clock. Images load through
 * the application-wide bitmap loader, with a bundled default when either part of the address is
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

/**
 * @name:租房
 */
public class HouseRentAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Holds the list passed to the constructor itself, not a copy, so changes the caller makes to
     * that list appear the next time rows are bound.
     */
    List<SelllInfo> datas = new ArrayList<SelllInfo>();
    BitmapUtils util;
    /**
     * Reassigned on every getView call, so it only refers to the row currently being bound.
     */
    ViewHolder holder;
    String itemUrl = "";
    Resources res;
    public HouseRentAdapter(Context c, List<SelllInfo> data) {
        mContext = c;
        this.datas = data;
        util = new BitmapUtils(mContext);
        res = mContext.getResources();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so an adapter built with null shows no rows instead of
        // failing here.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as an Integer, not the SelllInfo at that position; callers
        // that need the entry must index the list they passed in.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A null convertView means no row is offered for reuse, so one is inflated, its views are
        // looked up once and kept in the tag for later recycling.
        if (view == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(mContext);
            view = inflater.inflate(R.layout.item_house_rent_layout,null);
            holder.icon = (ImageView) view.findViewById(R.id.image_icon);
            holder.price = (TextView) view.findViewById(R.id.text_price);
            holder.details = (TextView) view.findViewById(R.id.text_details);
            Resources r = mContext.getResources();
            // Starts the layout tag black; the binding below switches it to white on orange or
            // back to black for each entry.
            holder.details.setTextColor(r.getColor(R.color.color_black));
            holder.introduction = (TextView) view.findViewById(R.id.text_introduction);
            holder.adress = (TextView) view.findViewById(R.id.text_location);
            holder.liner_item = (LinearLayout) view.findViewById(R.id.liner_item);
            holder.mianji = (TextView) view.findViewById(R.id.text_mianji);
            holder.text_publishTime=(TextView) view.findViewById(R.id.text_publishTime);
            holder.addline=(TextView) view.findViewById(R.id.text_add_line);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // An empty title clears the view, so a recycled row does not keep the text it showed
        // before. Place, price and layout below behave the same way.
        if (!TextUtils.isEmpty(datas.get(position).getMarketTitle())) {
            holder.introduction.setText(datas.get(position).getMarketTitle());
        } else {
            holder.introduction.setText("");
        }


        //设置建面
        holder.mianji.setText(datas.get(position).getMaxArea() + "㎡");
        // The position is stored on the divider and read straight back, and the divider is hidden
        // only on the last row. With 5 entries, position 4 hides it and positions 0 to 3 show it.
        holder.addline.setTag(position);
        if(datas.size()>0){
            int pos=(Integer) holder.addline.getTag();
            if((datas.size()-1)==(pos)){
                holder.addline.setVisibility(View.GONE);
            }else{
                holder.addline.setVisibility(View.VISIBLE);
            }
        }
        //时间格式转换
        String publishSecs = TextUtils.isEmpty(datas.get(position).getPublishTime()) ? null : getTime(datas.get(position).getPublishTime());
        if(publishSecs != null){
            long
                    starttime  =System.currentTimeMillis();

            // getTime returns whole seconds as a string, so this brings the value back to
            // milliseconds at minute precision. A time that does not parse is skipped above.
            long endtime = Long.parseLong(publishSecs)*1000;
            // Age in seconds between now and the publish time. A publish time later than now gives
            // a negative age, which lands in the first bucket. Example: published 7200 seconds ago
            // gives 7200, shown as 1天内.
            int  resulttime  =  (int) ((starttime-endtime)/1000);
            // Buckets are 1 hour, 1 day, 2 days and 3 days. An age of exactly 3600, 86400, 172800
            // or 259200 seconds falls into the next bucket.
            if(resulttime<3600){
                holder.text_publishTime.setText("1小时内");
            }else if((3600<=resulttime)&&(resulttime<86400)){
                holder.text_publishTime.setText("1天内");
            }else if((86400<=resulttime)&&(resulttime<172800)){
                holder.text_publishTime.setText("2天内");
            }else if((172800<=resulttime)&&(resulttime<259200)){
                holder.text_publishTime.setText("3天内");
            }else if(259200<=resulttime){
                // Older than three days: show the month and day of the publish time, formatted in
                // the device's default time zone.
                SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日");
                Date curDate =new Date(endtime);
                String   str   =   formatter.format(curDate);
                holder.text_publishTime.setText(str);
            }
        }
        if (!TextUtils.isEmpty(datas.get(position).getPlace())) {
            holder.adress.setText(datas.get(position).getPlace());
        } else {
            holder.adress.setText("");
        }

        if (!TextUtils.isEmpty(datas.get(position).getMarketPrice())) {
            // The price string is shown as given, between a currency sign and a per-month unit, so
            // 2500 becomes ¥ 2500元/月; no number parsing or formatting is done.
            holder.price.setText("¥ " + datas.get(position).getMarketPrice() + "元/月");
        } else {
            holder.price.setText("");
        }
        if (!TextUtils.isEmpty(datas.get(position).getLayout())) {
            holder.details.setText(datas.get(position).getLayout());
            holder.details.setBackgroundColor(mContext.getResources().getColor(R.color.color_orange));
            holder.details.setTextColor(Color.WHITE);
        } else {
            holder.details.setText("");
            // Background and color are reset along with the text, because a recycled row may still
            // carry the orange tag from an entry that had a layout.
            holder.details.setBackgroundColor(Color.TRANSPARENT);
            holder.details.setTextColor(res.getColor(R.color.color_black));
        }

//        set banner
        String baseurl = datas.get(position).getBaseWebUrl();
        String url = datas.get(position).getMarketImage();
        // The base URL and image path are joined by plain concatenation, so any separator must
        // already be in one of them. If either is empty the default drawable is set, which also
        // replaces a picture that a recycled row was showing.
        if(!TextUtils.isEmpty(baseurl)&&!TextUtils.isEmpty(url)){
            HFBAppApplication.bitmapUtil.display(holder.icon,  baseurl + url);
        }else{
            holder.icon.setImageResource(R.drawable.default_big);
        }
        return view;
    }

    /*
               * 将时间转换为时间戳s
               */
    public static String getTime(String user_time) {
        // Stays null when the text does not match yyyy-MM-dd HH:mm, and getView treats null as
        // having no publish time.
        String re_time = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date d;

        try {
            d = sdf.parse(user_time);
            long l = d.getTime();
            String str = String.valueOf(l);
            // The time, parsed in the default time zone, is written in milliseconds and cut to its
            // first 10 digits; for a 13-digit value this equals dividing by 1000. Example:
            // 1500000000000 becomes "1500000000".
            re_time = str.substring(0, 10);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return re_time;
    }


    /**
     * Caches the row's child views, so binding needs no findViewById after the row is first
     * inflated.
     */
    class ViewHolder {
        ImageView icon;
        TextView price, details, introduction, adress, mianji,text_publishTime,addline;
        LinearLayout liner_item;


    }

}
