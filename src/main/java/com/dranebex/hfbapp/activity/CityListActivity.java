/*
 * Lists provinces from WeizhangClient.getAllProvince. When one is picked, it opens
 * JuniorListActivity for that province and relays the choice back to this screen's caller.
 * onCreate only reads the optional title extra. Every onStart rebinds the views, attaches
 * listeners and rebuilds the province list, so returning to the screen repeats the whole load. A
 * Junior returned from the child screen is forwarded under "attri" before this screen closes.
 */
package com.dranebex.hfbapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cheshouye.api.client.WeizhangClient;
import com.cheshouye.api.client.json.ProvinceInfoJson;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.adapter.JuniorAdapter;
import com.dranebex.hfbapp.entity.Junior;
import com.dranebex.hfbapp.ui.view.BaseActivity;
import com.dranebex.hfbapp.util.LogUtil;
import com.dranebex.hfbapp.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表
 */
public class CityListActivity extends BaseActivity  {
    private static final String TAG = "CityListActivity";
    private ListView sortListView;
    private TextView mTitle;
    private ImageView mTitleLeft;
    private JuniorAdapter mAdapter;
    private List<Junior> juniors;
    /**
     * Optional title from the "titile" extra; when it is empty, the default city-choice string
     * resource is shown instead.
     */
    private String titile;
    /**
     * Request code that onActivityResult matches to recognise the JuniorListActivity result.
     */
    private final int REQUEST_CODE_ATTRI = 5202;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort_list);
        Intent in = getIntent();
        titile = in.getStringExtra("titile");
    }

    @Override
    protected void onStart() {
        super.onStart();
        intiView();
        addlistener();
        getData();
    }

    private void intiView() {
        mTitle = (TextView) findViewById(R.id.tv_title);
        mTitleLeft = (ImageView) findViewById(R.id.iv_left_btn);
        sortListView=(ListView) findViewById(R.id.lv_sort_list);

        // On the first start juniors is still null here because getData runs after intiView; the
        // adapter receives the real list later through changeData.
        mAdapter=new JuniorAdapter(juniors,this);
        sortListView.setAdapter(mAdapter);

        if(StringUtils.isEmpty(titile)){
            mTitle.setText(getResources().getString(R.string.car_chose_city_title));
        }else{
            mTitle.setText(titile);
        }
        mTitleLeft.setImageResource(R.drawable.btn_back_bg_b);
    }

    private void addlistener() {
        mTitleLeft.setOnClickListener(this);
        // 列表监听
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                Junior junior = mAdapter.getItem(position);
                LogUtil.e(TAG,"modelID:"+junior.getId());
                Intent intent = new Intent(CityListActivity.this, JuniorListActivity.class);
                // The province id is narrowed to int and sent with type 2; the child screen's pick
                // comes back through onActivityResult under REQUEST_CODE_ATTRI.
                intent.putExtra("id", (int)junior.getId());
                intent.putExtra("type", 2);
                startActivityForResult(intent, REQUEST_CODE_ATTRI);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_btn:
                back();
                break;

            default:
                break;
        }
    }

    @Override
    protected void getData() {
        super.getData();
        // A fresh list is built on each call, so repeated onStart calls replace the adapter data
        // instead of appending duplicate provinces.
        juniors = new ArrayList<>();
        List<ProvinceInfoJson> p_list = WeizhangClient.getAllProvince();
        Junior junior;
        for (ProvinceInfoJson provinceInfo : p_list) {
            junior=new Junior();
            junior.setId(provinceInfo.getProvinceId());
            junior.setName(provinceInfo.getProvinceName());
            // Each Junior carries only the province id and name; for example, a province with id 5
            // becomes a Junior with id 5 and that province's name.
            juniors.add(junior);
        }
        initData();
    }

    private void initData() {
        mAdapter.changeData(juniors);
        // Closes the dialog inherited from BaseActivity once the adapter holds the new list.
        dialog.dismiss();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick is ignored, and this screen stays open for another choice.
        if(resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_ATTRI:
                LogUtil.e(TAG,"finish");
                Junior junior = (Junior) data.getSerializableExtra("result");
                // A missing result sets no result for the caller, but the screen still closes
                // through back.
                if(junior != null){
                    setResult(RESULT_OK, new Intent().putExtra("attri", junior));
                }
                back();
                break;
            default:
                break;
        }
    }
}
