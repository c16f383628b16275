/*
 * Runs server requests on one background HandlerThread. The first sendMsg starts the thread with
 * its Handler, and each call then queues a code there: 100 runs a ReqConfig, and other codes do
 * nothing. Synchronization keeps concurrent first calls to a single thread.
 */
package com.ad.adcoresdk.manager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.ad.adcoresdk.manager.beans.ReqConfig;

/**
 * 说明： 服务端请求 在工作线程执行
 **/
public class ServiceHandler {

    private static Handler handler;

    public static synchronized void sendMsg(int msg) {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("ServiceHandler");
            thread.start();
            handler = new Handler(thread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 100) new ReqConfig().run();//请求广告配置
                }
            };
        }
        handler.sendEmptyMessage(msg);
    }
}
