/*
 * Shows the logged-in user's own posts in a paged list. It reloads page 1 each time the screen
 * resumes and appends further pages when the list asks for more. initData resets pageNo and
 * pageSize, replaces mList with the server's first page and hands it to the adapter. The load-more
 * listener then requests ++pageNo and appends into that same mList, so it relies on initData
 * having installed a list. A long press asks to delete an item and a tap opens it in
 * MarketDetailActivity, and both listeners index mList with the id the list view reports.
 */
package com.dranebex.hfbapp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dranebex.hfbapp.R;
import com.dranebex.hfbapp.adapter.MyReleaseItemAdapter;
import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.entity.MyReleaseEntity;
import com.dranebex.hfbapp.entity.MyReleaseListEntity;
import com.dranebex.hfbapp.model.User;
import com.dranebex.hfbapp.request.more.DeletePublishRequest;
import com.dranebex.hfbapp.request.personal.GetMyReleaseListRequest;
import com.dranebex.hfbapp.ui.view.BaseActivity;
import com.dranebex.hfbapp.ui.widget.CustomListView;
import com.dranebex.hfbapp.util.HttpHelper;
import com.dranebex.hfbapp.util.JsonUtils;
import com.dranebex.hfbapp.util.L;
import com.dranebex.hfbapp.util.ToastUtil;
import com.dranebex.hfbapp.util.Utils;

import java.util.ArrayList;

/**
 * userId, pageNo and pageSize are set by initData, and the load-more and delete requests read
 * them, so those requests use whatever values the last onResume established.
 */
public class MyPublishActivity extends BaseActivity {

    CustomListView mListView;
    ImageView mIvBack;
    TextView mTvTitle;
    private long userId;

    /** 分页查询的页码 */
    private int pageNo;
    /** 分页查询每页条数 */
    private int pageSize;

    /**
     * Null until the first page arrives. After that, each successful reload replaces it, load more
     * extends it in place, and a confirmed delete shrinks it.
     */
    private ArrayList<MyReleaseEntity> mList;
    private MyReleaseItemAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_publish);
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running initData here rather than in onCreate means every return to this screen, for
        // example from the detail view or the login screen, refetches page 1 and re-enables load
        // more.
        initData();
    }

    private void initView() {
        mListView = (CustomListView) findViewById(R.id.clv_activity_my_publish_list);
        mIvBack = (ImageView) findViewById(R.id.iv_left_btn);
        mTvTitle = (TextView) findViewById(R.id.tv_title);

        mTvTitle.setText("我发布的");
        // mList is still null at this point, and the adapter receives a real list later through
        // setData.
        mAdapter = new MyReleaseItemAdapter(getApplicationContext(), mList);
        mListView.setAdapter(mAdapter);
        dialog.show();

        mIvBack.setOnClickListener(this);

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, final long id) {
                L.l("position:" + id);
                AlertDialog.Builder builder = new AlertDialog.Builder(MyPublishActivity.this);
                builder.setMessage("确定要删除这条发布信息吗？");
                builder.setTitle("提示");
                builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                      // The id is cast to int and used as an index into mList. It picks the item's
                      // id and type for the delete request and later the row to remove.
                      L.l("执行删除操作" + mList.get((int) id).getTitle());
                      MyPublishActivity.this.dialog.show();
                      DeletePublishRequest request = new DeletePublishRequest(mList.get((int) id).getId(), mList.get((int) id)
                      .getType(), userId);
                      HttpHelper.doPost("http://api.example/hfb/shfw/deletemyreleasebyid", JsonUtils.requestEntityToJson(request), new RequestCallBack<String>() {

                          @Override
                          public void onFailure(HttpException error, String msg) {
                              L.l("请求失败：" + error + ";" + msg);
                              if (MyPublishActivity.this.dialog.isShowing()) {
                                  MyPublishActivity.this.dialog.cancel();
                              }
                              ToastUtil.showInfor(getApplicationContext(), "删除失败");
                          }

                          @Override
                          public void onSuccess(ResponseInfo<String> response) {
                              L.l("请求成功：" + response.result);
                              if (MyPublishActivity.this.dialog.isShowing()) {
                                  MyPublishActivity.this.dialog.cancel();
                              }
                              //发布信息数量减一
                              HFBAppApplication.instance.getLoginUser().subtractAnnounceCount();
                              ToastUtil.showInfor(getApplicationContext(), "删除成功");
                              // The row is removed only after the server answers, so a failed
                              // delete leaves it in place. setData then passes the shortened list
                              // to the adapter.
                              mList.remove((int) id);
                              mAdapter.setData(mList);
                          }
                      });
                    }
              });
                builder.setNegativeButton("取消", null);
                builder.create().show();
                // Returning true consumes the long press.
                return true;
          }
      });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                L.l("position:" + id);
                Intent intent = new Intent(getApplicationContext(), MarketDetailActivity.class);
                intent.putExtra("title", mList.get((int) id).getTitle());
                intent.putExtra("goodsId", mList.get((int) id).getId());
                intent.putExtra("type", mList.get((int) id).getType());
                // The detail URL is the market detail path with the item id appended, for example
                // item 42 gives .../findmarketdetail/42. canDelete is always true here because
                // every row belongs to the current user.
                intent.putExtra("url", "http://api.example/hfb/market/findmarketdetail/" + mList.get((int) id).getId());
                intent.putExtra("canDelete", true);
                startActivity(intent);

            }
        });

        mListView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
            // Without a network, onLoadMoreComplete ends the loading state and pageNo is left
            // unchanged, so the next attempt asks for the same page.
            if (!Utils.isNetworking(MyPublishActivity.this)) {
                    Toast.makeText(MyPublishActivity.this, "没有网络", Toast.LENGTH_SHORT).show();
                    mListView.onLoadMoreComplete();
                } else {
                    // pageNo is advanced before the request is sent, and initData sets it back to
                    // 1. A failed request steps it back.
                    GetMyReleaseListRequest request = new GetMyReleaseListRequest(userId, ++pageNo, pageSize);
                    HttpHelper.doPost("http://api.example/hfb/shfw/myreleaselist", JsonUtils.requestEntityToJson(request),
                    new RequestCallBack<String>() {

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            L.l("请求失败：异常信息：" + error + "；response：" + msg);
                            ToastUtil.showInfor(MyPublishActivity.this, "网络连接异常");
                            // Stepping back means a retry after page 2 fails asks for page 2 again
                            // instead of skipping to 3.
                            pageNo--;
                            mListView.onLoadMoreComplete();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> response) {
                            L.l("请求成功：返回数据：" + response.result);
                            MyReleaseListEntity returnEntity = JsonUtils.instance().fromJson(response.result,
                                        MyReleaseListEntity.class);
                            // Completion is signalled before the code check, so the loading
                            // indicator ends even when the code is not 200.
                            mListView.onLoadMoreComplete();
                            if (returnEntity.getCode() == 200) {
                            // An empty page skips straight to the end-of-list check below.
                            if (returnEntity.getList().size() > 0) {
                                    mList.addAll(returnEntity.getList());
                                    mAdapter.setData(mList);
                              }

                              // The literal 10 matches the pageSize set in initData. A page of 7
                              // rows gives 7 < 10, so the toast shows and load more stays off
                              // until the next initData. A full page of 10 leaves it on.
                              if (returnEntity.getList().size() < 10) {
                                  ToastUtil.showInfor(MyPublishActivity.this, "没有更多发布信息了");
                                  mListView.setCanLoadMore(false);
                              }
                            }
                        }
                      });
                 }
            }
        });
    }

    /**
     * 初始化网络数据
     */
    private void initData() {
        // When not logged in, the login screen is opened and no request is sent.
        if (HFBAppApplication.instance.isLogin()) {
            User user = HFBAppApplication.instance.getLoginUser();
            userId = user.getUserID();
        } else {
            ToastUtil.showInfor(this, "请先登录");
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        // Starting again from page 1 with 10 rows per page, and setCanLoadMore(true) undoes any
        // earlier end-of-list switch-off.
        pageNo = 1;
        pageSize = 10;
        mListView.setCanLoadMore(true);

        dialog.show();
        GetMyReleaseListRequest request = new GetMyReleaseListRequest(userId, pageNo, pageSize);
        HttpHelper.doPost("http://api.example/hfb/shfw/myreleaselist", JsonUtils.requestEntityToJson(request),
            new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException error, String msg) {
                    if (dialog.isShowing()) {
                  dialog.cancel();
              }
              L.l("请求失败：异常信息：" + error + "；response：" + msg);
              ToastUtil.showInfor(MyPublishActivity.this, "网络连接异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                if (dialog.isShowing()) {
                dialog.cancel();
              }
              L.l("请求成功：返回数据：" + response.result);
              MyReleaseListEntity returnEntity = JsonUtils.instance().fromJson(response.result,MyReleaseListEntity.class);
              // On code 200 the list is replaced rather than appended, so after a reload only the
              // first page shows until load more runs again. Any other code closes the dialog and
              // leaves the list as it was, with no message.
              if (returnEntity.getCode() == 200) {
                  mList = returnEntity.getList();
                  mAdapter.setData(mList);
              }
              }
      });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back arrow in the title bar closes the screen.
            case R.id.iv_left_btn:
                finish();
                break;

            default:
                break;
        }

    }

}
