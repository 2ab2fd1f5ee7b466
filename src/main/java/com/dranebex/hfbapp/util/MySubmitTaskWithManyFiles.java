/*
 * Uploads text fields and a list of files to one URL as a single multipart/form-data POST on an
 * AsyncTask. Files are given as {field name, path} pairs, so several files can share one field
 * name, and the parts keep list order. The flow matches MySubmitTaskWithFiles: a connectivity
 * check before starting, a body streamed in the background with per-file progress, and a result
 * filtered by isRequestSuccess before it reaches the listener.
 */
package com.dranebex.hfbapp.util;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.dranebex.hfbapp.application.HFBAppApplication;
import com.dranebex.hfbapp.util.myinterface.ProgressListener;
import com.dranebex.hfbapp.util.myinterface.SubmitListener;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * 
 * @类名 MySubmitTaskWithManyFiles
 * @功能 提交多个文件的异步类
 * @详细 提交多个文件的异步类，每个文件以 {参数名, 文件路径} 给出
 * 
 */
public class MySubmitTaskWithManyFiles extends AsyncTask<Void, Integer, String> {
    private static final String TAG = "MySubmitTaskWithManyFiles";

    // 提交的结果回调
    SubmitListener listener;

    /**
     * Each element needs the field name at index 0 and the file path at index 1; a shorter array
     * throws ArrayIndexOutOfBoundsException, and the upload then ends as "ERROR".
     */
    List<String[]> fileParams;

    String upLoadUrl;

    Map<String, String> myParams;

    ProgressListener upLoadingListener;

    /**
     * Leaves myParams and upLoadingListener null, so no text fields are sent and no progress is
     * reported.
     */
    public MySubmitTaskWithManyFiles(String upLoadUrl, List<String[]> fileParams, SubmitListener listener) {
        this.listener = listener;
        this.upLoadUrl = upLoadUrl;
        this.fileParams = fileParams;
    }

    public MySubmitTaskWithManyFiles(String upLoadUrl, Map<String, String> myParams, List<String[]> fileParams,
            SubmitListener listener, ProgressListener upLoadingListener) {
        this.listener = listener;
        this.upLoadUrl = upLoadUrl;
        this.fileParams = fileParams;
        this.myParams = myParams;
        this.upLoadingListener = upLoadingListener;
    }

    @Override
    protected void onPreExecute() {
        // Cancelling here means AsyncTask ends in onCancelled rather than onPostExecute, so the
        // listener hears nothing about an offline attempt.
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
            // A malformed URL yields "ERROR" before any connection is opened.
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

            // The body is a lone CRLF, then the text fields, followed by the file parts.
            StringBuffer sb = new StringBuffer(end);
            if (this.myParams != null) {
                // Each text part is a boundary line, a header naming the field, a blank line, then
                // the value and a CRLF; a null value is written as the text null.
                for (Map.Entry<String, String> entry : myParams.entrySet()) {
                    sb.append(twoHyphens + boundary + end);
                    sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + end);
                    sb.append(end);
                    sb.append(entry.getValue() + end);
                }
            }
            // All text parts are encoded as UTF-8 and written in one call before any file bytes.
            dos.write(sb.toString().getBytes("utf-8"));

            if (this.fileParams != null) {
                for (int i = 0; i < fileParams.size(); i++) {
                    String[] keyValues = fileParams.get(i);
                    String key = keyValues[0];
                    String filePath = keyValues[1];
                    Log.e(TAG, "文件路径:" + filePath);
                    String fileName = StringUtils.getFileName(filePath);
                    Log.e(TAG, "文件名" + fileName);
                    // The 0-based index places the boundaries: one before the first file, one
                    // after every file but the last, and the closing boundary after the last. With
                    // three files the order is boundary, f1, boundary, f2, boundary, f3, closing.
                    if (i == 0)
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
                        // Counts this file's bytes for progress and resets for each file;
                        // currentLen keeps the total across files but is only logged.
                        int fileCurrentLen = 0;
                        // 读取文件

                        while ((count = fis.read(buffer)) != -1) {
                            // With the 8192-byte buffer, a 10000-byte file is sent in reads of
                            // 8192 and 1808 bytes, which publish (8192, 10000) and then (10000,
                            // 10000).
                            dos.write(buffer, 0, count);
                            currentLen += count;
                            fileCurrentLen += count;
                            Log.e(TAG, "上传进度" + currentLen);
                            // Called once per read of up to 8192 bytes, as (bytes of this file sent
                            // so far, current file size).
                            publishProgress(fileCurrentLen, fileLen);
                        }
                    } finally {
                        // Closed in finally so the file is released even if a write to the
                        // connection throws partway through the file.
                        fis.close();
                    }
                    dos.writeBytes(end);
                    if (i < fileParams.size() - 1)
                        dos.writeBytes(twoHyphens + boundary + end);
                }

            }
            // 最后的边界符
            dos.writeBytes(twoHyphens + boundary + twoHyphens + end);
            // 刷新
            dos.flush();

            is = conn.getInputStream();
            // Response lines are joined with no separator, so line breaks in the body are lost.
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
            // Any failure after the URL parses, including a missing file, returns "ERROR"; the
            // finally block still runs.
            return "ERROR";
        } finally {
            closeQuietly(dos);
            closeQuietly(is);
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    /**
     * Skips null, then closes the stream, and logs and swallows any IOException, so one failed
     * close doesn't stop the other stream's close or the disconnect.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (listener != null) {
            // Anything that isRequestSuccess rejects is passed on as "error", never as the raw
            // body.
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
            // The values come from publishProgress: the bytes of the current file sent so far,
            // then that file's size.
            upLoadingListener.onLoading(values[0], values[1]);
        }
        super.onProgressUpdate(values);
    }

}
