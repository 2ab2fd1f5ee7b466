/*
 * Background service that reports changed rush-purchase counts to the server. Once started, it
 * listens on the default EventBus for sticky CrazyGoodsModel events tagged "fengqiang". For each
 * event it sends a POST whose URL carries the model's ids and counts, then clears that sticky
 * event. Listening starts in onStartCommand and stops in onDestroy, and the server reply is only
 * logged.
 */
package com.dranebex.hfbapp.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dranebex.hfbapp.model.CrazyGoodsModel;
import com.dranebex.hfbapp.util.HttpHelper;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * Description:疯抢后台服务
 *
 */
public class CrazyGoodsService extends Service {

    private static final String TAG = "CrazyGoodsService";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky registration also delivers a model that was posted before the service started,
        // so an event sent just before startService is not lost.
        EventBus.getDefault().registerSticky(this);
        Log.e(TAG, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Subscriber(mode = ThreadMode.ASYNC,tag = "fengqiang")
    private void chandeCrazyGoods(CrazyGoodsModel model){
        // The values go into the path, not the body: ids "3" and counts "5" give
        // .../updateCrazyGoodsCount/3/5.
        String url = "http://app.example/hfb/user/updateCrazyGoodsCount/"+model.getIds()+"/"+model.getCounts();

        Log.e(TAG,"http://app.example/hfb/user/updateCrazyGoodsCount/"+model.getIds()+"/"+model.getCounts());

        // No body is sent, and both callbacks only log, so a failed update is neither retried nor
        // reported to the caller.
        HttpHelper.doPost(url,null,new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Log.e(TAG,"chandeCrazyGoods--->onFailure");
            }
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                Log.i(TAG,"chandeCrazyGoods--->onSuccess--->"+arg0.result);
            }
        });
        // The sticky event is cleared after the request is handed to HttpHelper, so a later sticky
        // registration does not deliver the same model again.
        EventBus.getDefault().removeStickyEvent(model.getClass(),"fengqiang");
    }

}
