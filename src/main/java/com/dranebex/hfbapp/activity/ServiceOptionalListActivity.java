/*
 * Lets the user pick one accessory option for a given part type and hands the pick back to the
 * calling screen. onCreate reads the current Optional from the launching Intent. Each onStart
 * binds the views and the list click handler, then posts that option's type id to the server. The
 * reply is turned into a list of options, and the current option is added at the end as a default
 * entry. Tapping a row returns that row's Optional under "optional" with RESULT_OK.
 */
package com.dranebex.hfbapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.adapter.OptionalAdapter;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.entity.Optional;
import com.dranebex.hfbapp.ui.view.BaseActivity;
import com.dranebex.hfbapp.util.HttpHelper;
import com.dranebex.hfbapp.util.LogUtil;
import com.dranebex.hfbapp.util.ToastUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceOptionalListActivity extends BaseActivity{
	private TextView mTitle;
    private ImageView mTitleLeft;
    private ListView sortListView;
    private OptionalAdapter mAdapter;
    private static final String TAG="ServiceOptionalListActivity";
    private Optional optional;
    private ArrayList<Optional> optionals;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sort_list);
		// The caller must supply a Serializable "optional" extra, since toString is called on it
		// here and getData later reads its type id and names.
		optional=(Optional) getIntent().getSerializableExtra("optional");
		LogUtil.e(TAG, optional.toString());
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// This runs on every start, not only the first, so returning to the screen rebuilds the
		// adapter and sends the request again.
		intiView();
		addlistener();
		getData();
	}
	
	private void intiView() {
		mTitle = (TextView) findViewById(R.id.tv_title);
		mTitleLeft=(ImageView) findViewById(R.id.iv_left_btn);
		sortListView = (ListView) findViewById(R.id.lv_sort_list);
		
		// The adapter is built on the current optionals field, which only the server response
		// fills; changeData later swaps in the parsed list.
		mAdapter=new OptionalAdapter(this,optionals);
		sortListView.setAdapter(mAdapter);
		
		mTitle.setText("选择配件");
		mTitleLeft.setImageResource(R.drawable.btn_back_bg_b);
	}
	
	private void addlistener() {
		mTitleLeft.setOnClickListener(this);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The chosen Optional goes back under the same "optional" key the caller used to
				// launch this screen, so the caller gets one key both ways.
				setResult(RESULT_OK, new Intent().putExtra("optional", mAdapter.getItem(position)));
				back();
			}
		});
	}
	@Override
	protected void getData() {		
		super.getData();		
		JsonObject object=new JsonObject();
		// The server is asked for the options that belong to the incoming option's type, keyed as
		// partsId.
		object.addProperty("partsId", optional.getOptionalTypeId());
		HttpHelper.doPost("http://app.example/hfb/cart/getOptionalByPartsId", object.toString(), new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				LogUtil.e(TAG, "HttpFailure"+msg);
				ToastUtil.showNetError(ServiceOptionalListActivity.this);
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				LogUtil.e(TAG, "HttpSuccess response:"+response.result);
				if(HFBAppApplication.instance.isRequestSuccess(response.result)){
					try {
						JSONObject json=new JSONObject(response.result);
						JSONArray lisJson = json.getJSONArray("list");
						optionals=new ArrayList<Optional>();
						JSONObject opJson;
						Optional reOptional;
						for (int i = 0; i < lisJson.length(); i++) {
							opJson = lisJson.getJSONObject(i);
							reOptional=new Optional();
							
							// Server entries are flagged as chosen and take the type name from the
							// incoming option, since the reply items only carry oId, oName, pId
							// and oPrice.
							reOptional.setChose(true);
							reOptional.setOptionalId(opJson.getLong("oId"));
							reOptional.setOptionalName(opJson.getString("oName"));
							reOptional.setOptionalTypeId(opJson.getLong("pId"));
							reOptional.setOptionalTypeName(optional.getOptionalTypeName());
							reOptional.setPrice(opJson.getDouble("oPrice"));
							
							optionals.add(reOptional);
						}
						// The incoming option is added last as the one unchosen entry, with no
						// price set; for example, two server items give three rows, the third
						// being the option passed in.
						Optional deOptional=new Optional();
						deOptional.setChose(false);
						deOptional.setOptionalId(optional.getOptionalId());
						deOptional.setOptionalName(optional.getOptionalName());
						deOptional.setOptionalTypeId(optional.getOptionalTypeId());
						deOptional.setOptionalTypeName(optional.getOptionalTypeName());
						optionals.add(deOptional);
						mAdapter.changeData(optionals);
					} catch (Exception e) {
						e.printStackTrace();
						Log.e(TAG, "json解析异常");
						ToastUtil.showNetError(ServiceOptionalListActivity.this);
					}
				}
				// The dialog is closed whatever the outcome: after parsing, after a parse error,
				// or when isRequestSuccess rejects the body.
				dialog.dismiss();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_left_btn:
			back();
			break;
		}
	}
}
