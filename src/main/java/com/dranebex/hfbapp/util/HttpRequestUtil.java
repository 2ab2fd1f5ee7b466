/*
 * Sends POST requests through a per-instance HttpUtils and reports each outcome to an Android
 * Handler as a message whose what field is the caller's msgTag. A non-null jobj goes out as a
 * UTF-8 JSON body, and a null jobj sends a POST with no body. The handler tells the cases apart by
 * obj: it holds the response string on success and is null on failure, because failure uses
 * sendEmptyMessage.
 */
package com.dranebex.hfbapp.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

public class HttpRequestUtil {
    private HttpUtils http;
    private Context context;
    private static final String TAG = "HttpRequestUtil";

    public HttpRequestUtil(Context conext) {
        this.context = conext;
        // Each instance gets its own HttpUtils, built with 60 * 1000 = 60000.
        http = new HttpUtils(60 * 1000);
    }

    public void doPost(String jobj, String url, final Handler handler, final int msgTag) {

        Log.e(TAG, "url: " + url);
        Log.e(TAG, "请求jobj: " + jobj);

        // A new Message is made on each call and is filled in and sent only by the success
        // callback, so each request's callbacks get their own instance.
        final Message msg = new Message();
        if (jobj == null) {
            http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException error, String arg1) {
                    // No error detail reaches the handler; it gets only msgTag with a null obj.
                    handler.sendEmptyMessage(msgTag);
                }

                @Override
                public void onSuccess(ResponseInfo<String> arg0) {
                    msg.what = msgTag;
                    msg.obj = arg0.result;
                    handler.sendMessage(msg);
                }
            });

        } else {
            RequestParams params = new RequestParams();
            params.setContentType("application/json");
            try {
                params.setBodyEntity(new StringEntity(jobj, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException error, String msg) {
                    System.out.println("网络请求错误信息" + error.getExceptionCode() + ":" + msg);
                    handler.sendEmptyMessage(msgTag);
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    System.out.println("请求成功result="+responseInfo.result.toString());
                    msg.what = msgTag;
                    msg.obj = responseInfo.result;
                    handler.sendMessage(msg);
                }
            });
        }

    }
}
