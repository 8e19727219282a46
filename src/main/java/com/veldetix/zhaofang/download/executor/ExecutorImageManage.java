/*
 * Lazily builds one shared holder of a 20-thread pool and a Handler; callers submit blocking work
 * to the pool and post results back through the Handler.
 */
package com.veldetix.zhaofang.download.executor;

import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/***************************************************
 *  线程池与主线程Handler的单例管理类
 ***************************************************/
public class ExecutorImageManage {

    //本类的静态全局变量
    private static ExecutorImageManage instance;

    public ExecutorService executorService;

    /**
     * Bound to the Looper of the thread that first calls getInstance, so Runnables posted here run
     * on that thread.
     */
    public final Handler handler = new Handler();

    private ExecutorImageManage() {
        executorService = Executors.newFixedThreadPool(20);
    }

    //唯一获取本类方法
    public static ExecutorImageManage getInstance() {
        if (instance == null) {
            instance = new ExecutorImageManage();
        }
        return instance;
    }




}
