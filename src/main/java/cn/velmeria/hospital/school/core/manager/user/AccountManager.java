/*
 * Relays balance query results to registered listeners. onInquireBalance accepts only result 0,
 * parses the three fields, and calls every listener in registration order on the caller's thread.
 * A non-zero result or unparsable JSON reaches no listener.
 */
package cn.velmeria.hospital.school.core.manager.user;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.manager.BaseManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户余额：PPCP 查询余额（inquireBalanceNew）的结果 {"_state", "_income", "_expenditure"}
 * 交给 {@link OnBalanceStateChangeListener}。
 */
public class AccountManager extends BaseManager {

    private static final String TAG = AccountManager.class.getSimpleName();

    /**
     * Copy-on-write, so a listener can unregister during the notification loop. The contains check
     * in the register method prevents double delivery.
     */
    private final List<OnBalanceStateChangeListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void onManagerCreate(AppApplication application) {
    }

    public void regBalanceStateChangeListener(OnBalanceStateChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegBalanceStateChangeListener(OnBalanceStateChangeListener listener) {
        listeners.remove(listener);
    }

    public void onInquireBalance(int result, String json) {
        Logger.logD("tag_common", TAG + "#onInquireBalance result:" + result + ", json:" + json);
        if (result != 0) {
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            // Missing fields read as 0: _state through optInt's default, and the two amounts
            // through the explicit 0 fallback. So {"_state":1} yields 1, 0.0 and 0.0.
            int state = object.optInt("_state");
            double income = object.optDouble("_income", 0);
            double expenditure = object.optDouble("_expenditure", 0);
            for (OnBalanceStateChangeListener listener : listeners) {
                listener.onBalanceStateChanged(state, income, expenditure);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
