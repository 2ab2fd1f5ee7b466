/*
 * Horizontal image picker strip: a GridView with one column per stored path, followed by an add
 * button. addImgToView appends a path and deleteImgFromView removes one by index; tapping a grid
 * cell also calls deleteImgFromView. Both methods then resize the grid so its width matches the
 * column count, and notify the adapter, which loads each cell's image through the application's
 * bitmapUtil. The add button is hidden whenever exactly four paths are held.
 */
package com.dranebex.hfbapp.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.util.SystemTool;

import java.util.ArrayList;
import java.util.List;

public class MyAddImgView extends LinearLayout {
	private GridView container;
	private ImageView addBtn;
	private List<String> imgPath;
	private LayoutInflater inflater;
	private MyAddImgViewAdapter adapter;

	private ImageView content;
	private ImageView delBtn;
	private Context context;

	public MyAddImgView(Context context) {
		this(context,null);
	}

	public MyAddImgView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	@SuppressLint("NewApi")
	public MyAddImgView(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
		this.context = context;
		inflater = LayoutInflater.from(context);
		imgPath = new ArrayList<String>();
		initView();
		bindAdapter();
	}

	public View getAddBtn(){
		return addBtn;
	}
	/**
	 * Returns the live list, so changes made through it skip the grid resize and adapter refresh
	 * that addImgToView and deleteImgFromView perform.
	 */
	public List<String> getListData(){
		return imgPath;
	}
	private void initView(){

		System.out.println("initView--->");
		View addView = inflater.inflate( R.layout.view_customaddimg, null);
		container = (GridView) addView.findViewById(R.id.gv_container);
		addBtn = (ImageView) addView.findViewById(R.id.iv_addimg);
		// The add button is one cell square, dip2px(60) + dip2px(10) on each side, with a left
		// margin of dip2px(10).
		LinearLayout.LayoutParams params = 
				new LinearLayout.LayoutParams(SystemTool.dip2px(context, 60) + SystemTool.dip2px(context, 10),
						SystemTool.dip2px(context, 60) + SystemTool.dip2px(context, 10));
		params.leftMargin = SystemTool.dip2px(context, 10);
		addBtn.setLayoutParams(params);

		container.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				deleteImgFromView(position);

			}
		});
		addView(addView);
	}
	private void bindAdapter(){
		System.out.println("bindAdapter");
		adapter = new MyAddImgViewAdapter();
		container.setAdapter(adapter);
		System.out.println("adapter:" + adapter.getCount());
	}

	public void addImgToView(String path){
		System.out.println("path:" + path);
		// A null or empty path is ignored and leaves the grid unchanged.
		if(path != null && !TextUtils.equals("", path)){

			if(imgPath == null){
				return;
			}
			container.setVisibility(View.VISIBLE);
			imgPath.add(path);
			System.out.println("imgPath:" + imgPath.size());
			setAddBtnVisiable();
			LinearLayout.LayoutParams params;
			// A single path gets one cell's width. For n paths the width is n cells plus one extra
			// gap; for example, 3 paths give 3 × (dip2px(60) + dip2px(10)) + dip2px(10).
			if(imgPath.size() == 1){
				params = new LinearLayout.LayoutParams(SystemTool.dip2px(context, 60) + SystemTool.dip2px(context, 10),
						SystemTool.dip2px(context, 60) + SystemTool.dip2px(context, 10));
			}else{
				params = new LinearLayout.LayoutParams( imgPath.size() *
						(SystemTool.dip2px(context, 60) + SystemTool.dip2px(context, 10)) + SystemTool.dip2px(context, 10),
						SystemTool.dip2px(context, 60) + SystemTool.dip2px(context, 10));
			}
			container.setLayoutParams(params);
			// The column count equals the path count so that every image sits in one row, and
			// STRETCH_SPACING spreads any leftover width into the gaps.
			container.setNumColumns(imgPath.size());
			container.setHorizontalSpacing(SystemTool.dip2px(context, 10));
			container.setStretchMode(GridView.STRETCH_SPACING);
			MyAddImgView.this.invalidate();
			adapter.notifyDataSetChanged();
		}
	}

	private void setAddBtnVisiable(){
		// The button is hidden only at a count of exactly 4; any other count shows it.
		if(imgPath.size() == 4){
			addBtn.setVisibility(View.GONE);
		}else{
			addBtn.setVisibility(View.VISIBLE);
		}
	}

	public void deleteImgFromView(int pos){
		// pos is an index into imgPath, and an out-of-range index throws IndexOutOfBoundsException
		// from List.remove.
		imgPath.remove(pos);
		setAddBtnVisiable();
		// Removing the last path hides the grid and keeps its old size; the next addImgToView
		// makes it visible and resizes it.
		if(imgPath.size() < 1){
			container.setVisibility(View.GONE);
		}else{
			LinearLayout.LayoutParams params;
			if(imgPath.size() == 1){
				params = new LinearLayout.LayoutParams(SystemTool.dip2px(context, 60) + SystemTool.dip2px(context, 10),
						SystemTool.dip2px(context, 60) + SystemTool.dip2px(context, 10));
			}else{
				params = new LinearLayout.LayoutParams(imgPath.size() *
						(SystemTool.dip2px(context, 60) + SystemTool.dip2px(context, 10)) + SystemTool.dip2px(context, 10),
						SystemTool.dip2px(context, 60) + SystemTool.dip2px(context, 10));
			}
			container.setLayoutParams(params);
			container.setHorizontalSpacing(SystemTool.dip2px(context, 10));
			container.setStretchMode(GridView.STRETCH_SPACING);
			container.setNumColumns(imgPath.size());

			MyAddImgView.this.invalidate();
			adapter.notifyDataSetChanged();

		}
	}

	class MyAddImgViewAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return imgPath.size();
		}

		@Override
		public Object getItem(int position) {
			return imgPath.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = null;
			// Each call inflates a fresh item view and ignores convertView, so the content and
			// delBtn fields end up pointing at the views of the most recently built item.
			if(imgPath.size() != 0){
				view = inflater.inflate(R.layout.item_customaddimg, null);
				content = (ImageView) view.findViewById(R.id.iv_content);
				delBtn = (ImageView) view.findViewById(R.id.iv_delet);
				System.out.println("getView--->");
				HFBAppApplication.bitmapUtil.display(content,imgPath.get(position));
			}
			return view;
		}

	}
	
}
