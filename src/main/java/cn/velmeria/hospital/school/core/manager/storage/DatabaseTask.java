/*
 * T is the payload carried in AsyncResult from runOnDBThread to runOnUIThread. The AsyncResult
 * returned by the database step is what the UI step receives.
 */
package cn.velmeria.hospital.school.core.manager.storage;

import cn.velmeria.doctorlibrary.util.thread.AsyncResult;
import cn.velmeria.hospital.school.core.db.DBHelper;

/**
 * 一次数据库操作：runOnDBThread 在数据库线程上执行并返回结果，
 * 随后 runOnUIThread 在主线程上拿到同一个结果。由 {@link DBHelper#submitDatabaseTask} 提交。
 */
public abstract class DatabaseTask<T> {

    public abstract AsyncResult<T> runOnDBThread(AsyncResult<T> result, DBHelper dbHelper);

    public abstract void runOnUIThread(AsyncResult<T> result);
}
