/*
 * Shows a ready-made list of search results passed in the intent, under a title also taken from
 * the intent, and sends no request of its own. onCreate runs initData before initView because the
 * adapter created there is attached to the list in initView. A row tap hands the matching entity
 * to GlobalSearchAdapter.MyOnClickListener. Tapping the search text finishes this screen.
 */
package com.dranebex.hfbapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.adapter.GlobalSearchAdapter;
import com.dranebex.hfbapp.adapter.GlobalSearchKindAdapter;
import com.dranebex.hfbapp.entity.GlobalSearchEntity;
import com.dranebex.hfbapp.ui.view.BaseActivity;
import com.dranebex.hfbapp.util.L;

import java.util.ArrayList;

public class KindSearchResultActivity extends BaseActivity {

    private ArrayList<GlobalSearchEntity> mDatas;
    private GlobalSearchKindAdapter mAdapter;
    private String title;
    TextView mTvSearch;//搜索
    TextView mTvTitle;//区域、分类标题
    ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kind_search_result);
        initData();
        initView();
    }


    private void initData() {
        title = getIntent().getStringExtra("title");
        // The "datas" extra is cast without a check, so the caller must put a serializable
        // ArrayList of GlobalSearchEntity under that key.
        mDatas = (ArrayList<GlobalSearchEntity>) getIntent().getSerializableExtra("datas");
        mAdapter = new GlobalSearchKindAdapter(this, mDatas, "KindSearchResultActivity");
    }

    private void initView() {
        mTvSearch = (TextView) findViewById(R.id.tv_activity_kind_search_result_search);
        mTvTitle = (TextView) findViewById(R.id.tv_activity_kind_search_result_title);
        mListView = (ListView) findViewById(R.id.lv_activity_kind_search_result);

        mTvTitle.setText(title);
        mListView.setAdapter(mAdapter);

        mTvSearch.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mDatas directly because the adapter was built on this same
                // list.
                GlobalSearchEntity globalSearchEntity = mDatas.get(position);
                L.l(globalSearchEntity.toString());
                // Opens the result as search's own list does: goods detail, or by type a store,
                // a listing or moving. Any other value does nothing.
                new GlobalSearchAdapter.MyOnClickListener(KindSearchResultActivity.this, globalSearchEntity).onClick(view);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.tv_activity_kind_search_result_search:
                // The search text acts as a back control: finishing returns to whichever screen
                // opened this one.
                finish();
                break;
        }
    }
}
