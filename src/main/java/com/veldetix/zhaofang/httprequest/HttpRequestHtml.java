/*
 * Fetches a page body over HTTP GET and decodes it as a UTF-8 string. asyncLoadHtml submits the
 * blocking doGetConnect to the shared pool from ExecutorImageManage, then posts the result through
 * that manager's Handler, so the callback runs on the Handler's thread rather than the pool
 * thread. The callback receives null when the status is not 200 or when any exception occurs.
 */
package com.veldetix.zhaofang.httprequest;

import android.util.Log;

import com.veldetix.zhaofang.download.executor.ExecutorImageManage;

import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.ByteArrayBuffer;

/***************************************************
 *  简单的html网页请求，
 *  1.获取html文本（字符串）
 ***************************************************/
public class HttpRequestHtml {

    /***************************************************
     * 异步方式获取HTML程序
     ***************************************************/
    public void asyncLoadHtml(final String url,final LoadHtmlCallback callback){
        Runnable downloadRun = new Runnable() {
            @Override
            public void run() {
                // html is final so the posted Runnable can capture it; it may be null.
                final String html=doGetConnect(url);
                ExecutorImageManage.getInstance().handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.getHtml(html);
                    }
                });
            }
        };
        //使用线程池来执行
        ExecutorImageManage.getInstance().executorService.submit(downloadRun);
    }

    //接口定义
    public interface LoadHtmlCallback{
        /**
         * Called once per request with the decoded body, or with null on failure.
         */
        public void getHtml(String html);
    }

    /***************************************************
     * 同步方式获取HTML程序
     ***************************************************/
    private String doGetConnect(String strUrl){
        HttpGet httpRequest=new HttpGet(strUrl);
        DefaultHttpClient httpClient=new DefaultHttpClient();
        try{
            HttpResponse httpResponse=httpClient.execute(httpRequest);
            // Only status 200 reads the body; every other code falls through to return null.
            if(httpResponse.getStatusLine().getStatusCode()==200){
                InputStream is=httpResponse.getEntity().getContent();
                try{
                    byte[] data = new byte[1024];
                    ByteArrayBuffer buf = new ByteArrayBuffer(1024*10);
                    // Each pass reads up to 1024 bytes into the growable buffer. A 2500-byte body
                    // arrives as 1024, 1024 and 452 bytes, then -1 ends the loop and all 2500
                    // bytes are decoded.
                    while (true) {
                        int n=is.read(data);
                        if (n!=-1) {
                            buf.append(data, 0, n);
                        }else{
                            String result = new String(buf.toByteArray(),"UTF-8");
                            Log.v("result==",result);
                            return result;
                        }
                    }
                }finally{
                    is.close();
                }
            }else{
                Log.v("tip==","error response code");
            }
        }catch(Exception e){
            Log.e("error==",""+e.getMessage());
        }finally{
            // Runs on every path, including the early return inside the loop, and releases the
            // client's connections.
            httpClient.getConnectionManager().shutdown();
        }
        return null;
    }

}
