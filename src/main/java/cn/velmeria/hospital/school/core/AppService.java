/*
 * Runs startup work one job at a time on a single background thread. Each enqueueWork call queues
 * one run of onHandleWork. That run opens the DCPClient, sends a SetGKDomainDcpRequester and turns
 * the reply into the boolean that is posted as an AppStartEvent. A later call repeats the whole
 * sequence once the earlier run has finished.
 */
package cn.velmeria.hospital.school.core;

import android.content.Context;
import android.content.Intent;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.school.core.dcp.DCPClient;
import cn.velmeria.hospital.school.core.dcp.requester.SetGKDomainDcpRequester;
import cn.velmeria.hospital.school.core.entity.event.AppStartEvent;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用启动工作：在后台依次执行排入的工作，初始化网络组件（打开 PPCP 客户端并设置其服务地址），
 * 完成后通过 EventBus 发出 {@link AppStartEvent}：服务地址设置成功为 true，否则为 false（页面会重试）。
 */
public class AppService {

    private static final String TAG = AppService.class.getSimpleName();

    /**
     * 打开 PPCP 客户端的方式
     */
    private static final int DCP_OPEN_TYPE = 0;

    /**
     * 单线程队列：多次排入的工作按顺序逐个执行
     */
    private static final Executor WORK_QUEUE = Executors.newSingleThreadExecutor();

    private AppService() {
    }

    /**
     * 排入一次启动工作，结果以 AppStartEvent 发出。
     */
    public static void enqueueWork(Context context, Intent work) {
        Logger.I(TAG + "#enqueueWork");
        WORK_QUEUE.execute(AppService::onHandleWork);
    }

    private static void onHandleWork() {
        boolean start;
        try {
            DCPClient.getInstance().init(DCP_OPEN_TYPE);
            // 设置服务地址的应答中 _result 为 0 表示网络组件可用
            String result = DCPClient.getInstance().execute(new SetGKDomainDcpRequester());
            // optInt returns -1 when _result is missing or not a number, so only an explicit 0
            // counts as success. A reply that is not a JSON object throws JSONException, and the
            // run then reports false.
            start = new JSONObject(result).optInt("_result", -1) == 0;
        } catch (RuntimeException | JSONException e) {
            // 客户端未能打开时 execute 抛出 IllegalStateException
            Logger.logW("tag_common", TAG + "#onHandleWork failed:" + e.getMessage());
            start = false;
        }
        Logger.I(TAG + "#onHandleWork start:" + start);
        // An event is posted whether the run succeeded or failed, and it is posted from the
        // queue's thread. A subscriber that touches views must therefore ask EventBus for
        // main-thread delivery.
        EventBus.getDefault().post(new AppStartEvent(start));
    }
}
