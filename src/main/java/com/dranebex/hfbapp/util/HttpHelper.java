/*
 * Routes the app's HTTP calls through one HttpUtils instance that a static block builds and
 * configures when the class loads. doPost and doGet hand requests to that instance asynchronously,
 * return its handler and deliver results to the caller's callback. doPostSync blocks and returns
 * the response body as a string. Both POST methods send the params string as a UTF-8 JSON body and
 * send a POST with no body when it is null.
 */
package com.dranebex.hfbapp.util;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

/**
 * Static-only wrapper around one shared HttpUtils; the private constructor keeps it from being
 * instantiated.
 */
public final class HttpHelper
{

	static {
		// Runs when the class loads, before any static method can be called, so every request
		// method sees a configured instance.
		initHttpUtils();
	}


	/**
	 * Declared with no initializer: an explicit "= null" here would run after the static block
	 * above and wipe the instance it created.
	 */
	private static HttpUtils mHttpUtils;

	private static void initHttpUtils() {
		if (mHttpUtils == null) {
			// Cache size is maxMemory / 1024 / 8, so a 256 MB limit gives 268435456 / 1024 / 8 =
			// 32768. Results are cached for 60000 ms, and both timeouts are 10000 ms.
			mHttpUtils = new HttpUtils();

			mHttpUtils
					// 设置http返回结果的缓存过期时间
					.configDefaultHttpCacheExpiry(1000 * 60L)
					// 设置http返回结果的缓存大小
					.configHttpCacheSize((int) (Runtime.getRuntime().maxMemory() / 1024L / 8L))
					// 设置请求失败的重试次数
					.configRequestRetryCount(3)
					// 设置请求线程池大小
					.configRequestThreadPoolSize(5)
					// 设置返回的文字的 charset
					.configResponseTextCharset("UTF-8")
					// 配置so超时时间
					.configSoTimeout(1000 * 10)
					//配置timeout
					.configTimeout(1000 * 10);

		}
	}

	private HttpHelper(){

	}

	//获取HttpUtils工作类
	private static HttpUtils getDefaultHttpUtils(){

		return mHttpUtils;

	}

	/**
	 *
	 * @param URL 请求地址
	 * @param params 请求的json参数
	 * @param callBack  回调函数
	 */
	public static <T> HttpHandler<T> doPost(String URL, String params, RequestCallBack<T> callBack){
		L.l("请求服务器接口：" + URL);
		L.l("请求参数为：" + params);
		HttpUtils sHttp = getDefaultHttpUtils();
		RequestParams sParams = new RequestParams("UTF-8");

		sParams.setContentType("application/json");
		// If encoding the body fails, the exception is only printed and the request still goes out
		// with the params object but no body entity.
		if(params != null) {
			try {
				sParams.setBodyEntity(new StringEntity(params, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return sHttp.send(HttpRequest.HttpMethod.POST, URL, sParams, callBack);
		}else
			return sHttp.send(HttpRequest.HttpMethod.POST, URL, callBack);
	}


	public static String doPostSync(String URL, String params){
		String result = null;
		HttpUtils sHttp = getDefaultHttpUtils();
		RequestParams sParams = new RequestParams("UTF-8");

		sParams.setContentType("application/json");
		ResponseStream rs = null;
		if(params != null) {
			try {
				sParams.setBodyEntity(new StringEntity(params, "UTF-8"));
				rs =  sHttp.sendSync(HttpRequest.HttpMethod.POST, URL, sParams);
				// Any status other than 200, and any exception while sending or reading, leaves
				// result null, so callers must treat null as failure.
				if(rs.getStatusCode() == 200) {
					// The whole response is read in 1024-byte chunks before it is decoded.
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int n;
					while ((n = rs.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
					result=new String(out.toByteArray(), "UTF-8");
				}
			}catch (Exception e){
				e.printStackTrace();
				System.out.println(e.getMessage());
			}
			finally {
				try {
					if (rs != null) {
						rs.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}else {
			try {

				rs =  sHttp.sendSync(HttpRequest.HttpMethod.POST, URL);
				if(rs.getStatusCode() == 200) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int n;
					while ((n = rs.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
					result=new String(out.toByteArray(), "UTF-8");
				}
			}catch (Exception e){
				e.printStackTrace();
				System.out.println(e.getMessage());
			}
			finally {
				try {
					if (rs != null) {
						rs.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	public static <T> HttpHandler<T> doGet(String URL, RequestCallBack<T> callBack) {
		L.l("请求服务器接口：" + URL);
		HttpUtils sHttp = getDefaultHttpUtils();
		return sHttp.send(HttpRequest.HttpMethod.GET, URL, callBack);
	}

}
