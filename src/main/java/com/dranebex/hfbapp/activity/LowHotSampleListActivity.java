/*
 * Lists hot legal cases of one type, ten per page, from the case type passed in the "typeID"
 * extra. onResume fetches page pageNo, and onStop resets it to 1, so coming back reloads the first
 * page and resetData replaces the list rather than appending to it. Pulling up at the bottom
 * increments pageNo and fetches the next page, which is appended. A failed load-more rolls pageNo
 * back. Tapping a row first posts a pageview increment for that case, and only when the server
 * accepts it opens LowHotSampleDetailActivity with the case's HTML content.
 */
package com.dranebex.hfbapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.adapter.CommonAdapter;
import com.dranebex.hfbapp.adapter.ViewHolder;
import com.dranebex.hfbapp.model.LowSampleModel;
import com.dranebex.hfbapp.ui.view.BaseFragmentActivity;
import com.dranebex.hfbapp.ui.view.DefineProgressDialog;
import com.dranebex.hfbapp.ui.widget.pulltorefresh.PullToRefreshBase;
import com.dranebex.hfbapp.ui.widget.pulltorefresh.PullToRefreshListView;
import com.dranebex.hfbapp.util.HttpHelper;
import com.dranebex.hfbapp.util.JSONParserHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class LowHotSampleListActivity extends BaseFragmentActivity{
	private static final String TAG = "LowHotSampleListActivity";
	@ViewInject(R.id.iv_left_btn)
	private ImageView leftBtn;
	@ViewInject(R.id.tv_title)
	private TextView title;
	@ViewInject(R.id.lv_qiye)
	private PullToRefreshListView mListView;
	/**正常状态*/
	@ViewInject(R.id.contentContainer)
	private LinearLayout contentContainer;
	/**无数据*/
	@ViewInject(R.id.animWrapper)
	private LinearLayout animWrapper;
	@ViewInject(R.id.loadgif)
	private GifImageView gif;
	private List<LowSampleModel> data;
	private CommonAdapter<LowSampleModel> adapter;
	/**
	 * The default "1" is replaced in onCreate by the intent extra, which is null when the extra is
	 * absent.
	 */
	private String typeID = "1";
	private int pageNo = 1;
	private int pageSize = 10;
	private DefineProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_low_remenanli);
		ViewUtils.inject(this);
		setTitleBar();
		dialog = new DefineProgressDialog(this);
		typeID = getIntent().getStringExtra("typeID");
		isShowContent(false);
		// Shows the loading animation in the placeholder until the first response replaces it with
		// content or a status image.
		gif.setImageResource(R.drawable.ag1);
		data = new ArrayList<LowSampleModel>();
		initAdapter();
		configListView();
		addListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		getDataFromServer(createParmas(pageNo));
	}


	@Override
	protected void onStop() {
		super.onStop();
		pageNo = 1;
	}

	private void configListView(){
		// Only a pull at the end of the list triggers onRefresh, so the gesture serves as
		// load-more and there is no pull-down reload.
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mListView.setAdapter(adapter);
	}


	private void isShowContent(boolean isShow){
		contentContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
		animWrapper.setVisibility(isShow ? View.GONE : View.VISIBLE);
	}

	private void initAdapter(){
		adapter = new CommonAdapter<LowSampleModel>(this, data, R.layout.item_low_hotsamplelist) {
			@Override
			public void convert(ViewHolder helper, LowSampleModel item) {
				helper.setText(R.id.tv_anliType, item.getCaseTitle());
				helper.setText(R.id.tv_anliDesc, item.getCaseDescribe());
				helper.setText(R.id.tv_anliCount, "阅读量\t"+item.getPageviews());
				helper.setImageByUrl(R.id.iv_thumb,(item.getBasePath()+item.getMicroUrl()));
			}
		};
	}

	/**
	 * Builds the request body with every value as a string, e.g. page 2 gives pageNo "2", pageSize
	 * "10", and the current typeID as f_caseTypeId.
	 */
	private String createParmas(int pageNo){
		JSONObject json = new JSONObject();
		try {
			json.put("pageNo", pageNo+"");
			json.put("pageSize", pageSize+"");
			json.put("f_caseTypeId", typeID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	private void getDataFromServer(String params){
		HttpHelper.doPost("http://api.example/app/user/getF_Case", params,
				new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i(TAG, "onFailure-->"+msg);
				gif.setImageResource(R.drawable.load_fail);
				// A failed load-more ends the indicator and keeps the page for the next pull.
				if(mListView.isFooterShown()){
					pageNo--;
					mListView.onRefreshComplete();
				}
			}
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				Log.i(TAG, "onSuccess-->"+response.result);
				List<LowSampleModel> list = JSONParserHelper.lowHotSample(response.result);
				// An empty page after earlier pages keeps the loaded rows on screen; the empty
				// image shows only when nothing has been loaded yet.
				if(list != null && list.size() > 0){
					resetData(list);
					isShowContent(true);
					adapter.notifyDataSetChanged();
				}else{
					if(data.size() < 1){
						isShowContent(false);
						gif.setImageResource(R.drawable.load_empty);
					}else{
						isShowContent(true);
					}
				}
				// Ends the footer's loading indicator after a load-more; a load from onResume
				// shows no footer, so nothing needs ending.
				if(mListView.isFooterShown()){
					mListView.onRefreshComplete();
				}
			}
		});
	}

	private void resetData(List<LowSampleModel> list){
		// A first page replaces what was loaded before instead of repeating it
		if(pageNo == 1){
			data.clear();
		}
		data.addAll(list);
	}

	private void addListener() {
		leftBtn.setOnClickListener(this);
		mListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Log.i(TAG,"OnItemClickListener");
				dialog.show();
				addReaderNumToServer(position);
			}
		});
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page number is raised before the request, and onFailure lowers it again when
				// the footer shows, so a retry asks for the same page.
				pageNo++;
				getDataFromServer(createParmas(pageNo));
			}
		});
	}

	private void addReaderNumToServer(final int postion){
		// The clicked position runs one ahead of the data index, e.g. tapping position 1 reads
		// data[0].
		String caseID = data.get(postion -1).getCaseId() + "";
		// The case id goes into the JSON unquoted, as a number.
		String params = "{\"f_caseId\":"+caseID+"}";
		Log.i(TAG, "添加阅读量"+params);
		HttpHelper.doPost("http://api.example/app/user/setF_CasePageviews", params,
				new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				LowHotSampleListActivity.this.isShowContent(false);
				gif.setImageResource(R.drawable.load_fail);
			}
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				Log.i(TAG, "添加阅读量"+response.result);
				dialog.dismiss();
				// The detail screen opens only when lowConsult reads the response as true;
				// otherwise the list is swapped for the failure image.
				boolean flag = JSONParserHelper.lowConsult(response.result);
				if(flag){
					String str = data.get(postion -1).getCaseContent();
					Intent intent = new Intent(LowHotSampleListActivity.this, LowHotSampleDetailActivity.class);
					intent.putExtra("content", str+"");
					startActivity(intent);
				}else{
					LowHotSampleListActivity.this.isShowContent(false);
					gif.setImageResource(R.drawable.load_fail);
				}
			}
		});
	}
	private void setTitleBar() {
		title.setText("热门案例");
		leftBtn.setImageResource(R.drawable.btn_back);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left_btn:
			finish();
			break;

		default:
			break;
		}
	}


}
