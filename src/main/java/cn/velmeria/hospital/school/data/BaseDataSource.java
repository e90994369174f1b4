/*
 * Base for the data-source interfaces: makes subinterfaces LifecycleObservers and supplies
 * BaseResult factories for success and failure.
 */
package cn.velmeria.hospital.school.data;

import android.arch.lifecycle.LifecycleObserver;

import cn.velmeria.hospital.school.core.requests.BaseResult;

public interface BaseDataSource extends LifecycleObserver {
    /**
     * Each call builds a new result.
     */
    default BaseResult successResult() {
        BaseResult result = new BaseResult();
        result.setCode(0);
        return result;
    }

    default BaseResult failResult() {
        BaseResult result = new BaseResult();
        result.setCode(-1);
        return result;
    }
}
