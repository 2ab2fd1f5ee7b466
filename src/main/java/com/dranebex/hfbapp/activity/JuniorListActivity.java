/*
 * Shows a pickable list of Junior entries and hands the picked one back to the calling activity.
 * The entries are either car versions fetched from the server for a brand id, or cities returned
 * by WeizhangClient for an id. onCreate reads the "id" and "type" extras, and each onStart
 * rebuilds the views, sets the item listener and calls getData, which picks getCar for type 1 and
 * getCity otherwise. Both loaders build a fresh juniors list and finish in initData, which gives
 * it to the adapter and closes the dialog.
 */
package com.dranebex.hfbapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cheshouye.api.client.WeizhangClient;
import com.cheshouye.api.client.json.CityInfoJson;
import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.adapter.JuniorAdapter;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.entity.Junior;
import com.dranebex.hfbapp.ui.view.BaseActivity;
import com.dranebex.hfbapp.util.HttpHelper;
import com.dranebex.hfbapp.util.LogUtil;
import com.dranebex.hfbapp.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JuniorListActivity extends BaseActivity {
    private static final String TAG = "SortListActivity";

    private ListView mListView;
    private JuniorAdapter mAdapter;
    private List<Junior> juniors;

    /**
     * This holds the brand id for getCar, or the id passed to WeizhangClient.getCitys for getCity.
     * It is 1 when the caller supplied none.
     */
    private int id;
    /**
     * A value of 1 selects the car-version request; any other value, including a caller's 2,
     * selects the city list.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_junior_list);
        id = getIntent().getIntExtra("id", 1);
        type = getIntent().getIntExtra("type", 1);
    }

    @Override
    protected void onStart() {
        super.onStart();
        initView();
        addListener();

        getData();

    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.lv_junior_list);
        // The adapter is created with juniors as it stands at this point. Real entries arrive
        // later through changeData in initData.
        mAdapter = new JuniorAdapter(juniors, this);
        mListView.setAdapter(mAdapter);
    }

    private void addListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The tapped item is attached under "result" with RESULT_OK before back() is
                // called.
                setResult(Activity.RESULT_OK,
                        new Intent().putExtra("result", mAdapter.getItem(position)));
                back();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void getData() {
        super.getData();

        // For example, an intent with type 1 and id 7 posts {"brandid":7} for version data, while
        // type 2 and id 7 lists the cities WeizhangClient returns for 7.
        if (type == 1) {
            getCar();
        } else {
            getCity();
        }
    }

    private void getCity() {
        LogUtil.e(TAG, "getCity");
        juniors = new ArrayList<Junior>();
        // The city list comes back directly from this call, so it is complete before initData
        // runs, with no HTTP callback involved.
        List<CityInfoJson> cInfo = WeizhangClient.getCitys(id);
        for (CityInfoJson cityInfoJson : cInfo) {
            Junior junior = new Junior();
            junior.setId(cityInfoJson.getCity_id());
            junior.setName(cityInfoJson.getCity_name());
            // The city's car_head value goes into namePin, the same slot that car versions fill
            // from versionPin.
            junior.setNamePin(cityInfoJson.getCar_head());
            juniors.add(junior);
        }
        initData();
    }

    private void getCar() {
        LogUtil.e(TAG, "getCar");
        JsonObject object = new JsonObject();
        object.addProperty("brandid", id);

        HttpHelper.doPost("http://hfbapp.example/hfb/user/getVersionList", object.toString(), new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String response) {
                dialog.dismiss();
                LogUtil.e(TAG, "HttpFailure" + response);
                ToastUtil.showNetError(JuniorListActivity.this);
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                LogUtil.e(TAG, "HttpSuccess response:" + response.result);
                // When isRequestSuccess returns false, the list shown stays as it was.
                boolean isOk = HFBAppApplication.instance.isRequestSuccess(response.result);
                try {
                    if (isOk) {
                        JSONArray listJson = new JSONObject(response.result).getJSONArray("list");
                        // A new list replaces the field only after the check passes. If parsing
                        // throws partway through, the adapter keeps its earlier data because
                        // initData is never reached.
                        juniors = new ArrayList<Junior>();
                        for (int i = 0; i < listJson.length(); i++) {
                            JSONObject carJson = listJson.getJSONObject(i);
                            Junior junior = new Junior();
                            // versionId is read as a long, so it must be numeric in the reply. A
                            // missing or non-numeric field throws into the catch.
                            junior.setId(carJson.getLong("versionId"));
                            junior.setName(carJson.getString("versionName"));
                            junior.setNamePin(carJson.getString("versionPin"));
                            juniors.add(junior);
                        }
                        initData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "json解析异常");
                    ToastUtil.showNetError(JuniorListActivity.this);
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * This is the shared tail of both loaders. It must run after juniors has been rebuilt, because
     * it pushes the current list into the adapter and then closes the dialog.
     */
    private void initData() {
        mAdapter.changeData(juniors);
        dialog.dismiss();
    }
}
