/*
 * Uploads text fields and files to one URL as a single multipart/form-data POST on an AsyncTask
 * background thread. onPreExecute checks connectivity and then either cancels or notifies the
 * listener. doInBackground streams the body, publishes per-file progress and reads the response.
 * onPostExecute filters the result through the application's isRequestSuccess before handing it to
 * the listener.
 */
package com.dranebex.hfbapp.util;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.util.myinterface.ProgressListener;
import com.dranebex.hfbapp.util.myinterface.SubmitListener;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;

/**
 * 
 * @类名 MySubmitTaskWithFiles
 * @功能 提交数据和文件的异步类
 * @详细 提交数据和文件的异步类
 * 
 */
public class MySubmitTaskWithFiles extends AsyncTask<Void, Integer, String> {
    private static final String TAG = "MySubmitTaskWithFiles";

    // 提交的结果回调
    SubmitListener listener;

    /**
     * Maps each form field name to a file path; each entry becomes one file part, written in the
     * map's iteration order.
     */
    Map<String, String> fileParams;

    /**
     * Maps each form field name to a text value; these fields are written before any file part,
     * and a null value is sent as the text null.
     */
    Map<String, String> myParams;

    String upLoadUrl;

    /**
     * Optional; the four-argument constructor leaves it null, and then no progress is reported.
     */
    ProgressListener upLoadingListener;

    /**
     * With no progress listener, onProgressUpdate forwards nothing.
     */
    public MySubmitTaskWithFiles(String upLoadUrl, Map<String, String> myParams, Map<String, String> fileParams,
            SubmitListener listener) {
        this.listener = listener;
        this.upLoadUrl = upLoadUrl;
        this.myParams = myParams;
        this.fileParams = fileParams;
    }

    public MySubmitTaskWithFiles(String upLoadUrl, Map<String, String> myParams, Map<String, String> fileParams,
            SubmitListener listener, ProgressListener upLoadingListener) {
        this.listener = listener;
        this.upLoadUrl = upLoadUrl;
        this.myParams = myParams;
        this.fileParams = fileParams;
        this.upLoadingListener = upLoadingListener;
    }

    @Override
    protected void onPreExecute() {
        // Cancelling here makes AsyncTask finish with onCancelled instead of onPostExecute, so the
        // listener gets neither onPre nor onPost for an offline attempt.
        if (NetUtil.getNetworkState(HFBAppApplication.instance) == 0) {
            // 无网络的操作
            this.cancel(true);
            Toast.makeText(HFBAppApplication.instance, "请连接网络", Toast.LENGTH_LONG).show();
        } else {
            if (listener != null) {
                listener.onPre();
            }
            super.onPreExecute();
        }
    }

    @Override
    protected String doInBackground(Void... arg0) {
        // 所有文件累计已上传的字节数
        int currentLen = 0;
        String end = "\r\n";
        String twoHyphens = "--";
        String boundary = "******";
        String result = "";
        URL url;
        try {
            // A malformed URL returns "ERROR" before any connection is opened.
            url = new URL(upLoadUrl);
        } catch (Exception e1) {
            e1.printStackTrace();
            return "ERROR";
        }
        HttpURLConnection conn = null;
        DataOutputStream dos = null;
        InputStream is = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
            /* 允许Input、Output，不使用Cache */
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            /* 设置读取超时为5分钟 */
            conn.setReadTimeout(1000 * 60 * 5);
            /* 设置传送的method=POST */
            conn.setRequestMethod("POST");
            /* setRequestProperty */
            conn.setRequestProperty("Accept-Language", "zh-cn");
            conn.setRequestProperty("Charset", "utf-8");
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
            /* 设置DataOutputStream */
            dos = new DataOutputStream(conn.getOutputStream());

            // Each text part is written as a boundary line, a disposition header, a blank line,
            // the value and a CRLF, and the whole block goes out in one UTF-8 write.
            String paramBoundary = "--" + boundary + end;
            // 发送文本参数
            StringBuffer sb = new StringBuffer(end);
            if (this.myParams != null) {
                for (String key : this.myParams.keySet()) {
                    sb.append(paramBoundary);
                    sb.append("Content-Disposition: form-data; " + "name=\"" + key + "\"; " + end);
                    sb.append(end);
                    sb.append(myParams.get(key));
                    sb.append(end);
                }
            }
            Log.e(TAG, sb.toString());
            dos.write(sb.toString().getBytes("utf-8"));

            int num = 0;

            if (this.fileParams != null) {
                Set<String> fileKeySet = this.fileParams.keySet();
                // num and the 1-based counter i place the boundary lines. One boundary precedes
                // the first file, and one follows each file except the last, which is followed by
                // the closing boundary instead. With two files the order is boundary, file1,
                // boundary, file2, closing.
                num = fileKeySet.size();
                int i = 0;
                for (String key : fileKeySet) {
                    i += 1;
                    String filePath = this.fileParams.get(key);
                    Log.e(TAG, "文件路径:" + filePath);
                    // The part's filename is the text after the last "/" in the path.
                    String fileName = StringUtils.getFileName(filePath);
                    Log.e(TAG, "文件名" + fileName);
                    if (i == 1)
                        dos.writeBytes(twoHyphens + boundary + end);

                    String fileinfo = "Content-Disposition: form-data; name" + "=\"" + key + "\"; filename=\""
                            + fileName + "\"" + end;

                    dos.write(fileinfo.getBytes("utf-8"));
                    dos.writeBytes(end);
                    FileInputStream fis;
                    File file = new File(filePath);
                    // fileLen is this file's size; progress is reported per file against it.
                    int fileLen = (int) file.length();
                    Log.e(TAG, "文件大小:" + fileLen);
                    fis = new FileInputStream(file);
                    try {
                    byte[] buffer = new byte[8192]; // 8k
                    int count = 0;
                    // Counts only this file's bytes for progress and resets for each file;
                    // currentLen keeps the total across all files but is only logged.
                    int fileCurrentLen = 0;
                    // 读取文件

                    while ((count = fis.read(buffer)) != -1) {
                        // For a 20000-byte file the reads are 8192, 8192 and 3616 bytes, which
                        // publish (8192, 20000), (16384, 20000) and then (20000, 20000).
                        dos.write(buffer, 0, count);
                        currentLen += count;
                        fileCurrentLen += count;
                        Log.e(TAG, "上传进度" + currentLen);
                        // Called once per read of up to 8192 bytes; arrives in onProgressUpdate as
                        // (bytes of this file sent so far, current file size).
                        publishProgress(fileCurrentLen, fileLen);
                    }
                    } finally {
                        // Closed in finally so the file handle is released even when writing to
                        // the connection throws partway through the file.
                        fis.close();
                    }
                    dos.writeBytes(end);
                    if (i < num)
                        dos.writeBytes(twoHyphens + boundary + end);
                }

            }
            // 最后的边界符
            dos.writeBytes(twoHyphens + boundary + twoHyphens + end);
            // 刷新
            dos.flush();

            is = conn.getInputStream();
            // The response is decoded as UTF-8 and its lines are joined with no separator, so
            // "a\nb" becomes "ab".
            InputStreamReader isr = new InputStreamReader(is, "utf-8");
            BufferedReader br = new BufferedReader(isr);
            String tmpResult = "";
            while ((tmpResult = br.readLine()) != null) {
                result += tmpResult;
            }
            Log.e(TAG, "result" + result);
            dos.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure after the URL parses, such as a missing file or an HTTP error, returns
            // "ERROR"; the finally block still closes both streams and disconnects.
            return "ERROR";
        } finally {
            // Errors from close are swallowed so that cleanup cannot replace the value already
            // being returned.
            if (dos != null) {
                try {
                    dos.close();
                } catch (Exception ignored) {
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        if (listener != null) {
            // Any result that isRequestSuccess rejects reaches the listener as "error", so the
            // listener never sees a rejected body.
            if (HFBAppApplication.instance.isRequestSuccess(result)) {
                listener.onPost(result);
            } else {
                listener.onPost("error");
            }
        }
        super.onPostExecute(result);

    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (upLoadingListener != null) {
            // values[0] is the bytes of this file sent so far, values[1] the size of the file being
            // sent.
            upLoadingListener.onLoading(values[0], values[1]);
        }
        super.onProgressUpdate(values);
    }

}
