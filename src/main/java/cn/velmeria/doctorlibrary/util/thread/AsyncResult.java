/*
 * Mutable holder that DBHelper creates empty for each database task and later hands to
 * runOnUIThread. A result that is never set stays 0, and data that is never set stays null.
 */
package cn.velmeria.doctorlibrary.util.thread;

/**
 * What a background task hands to the UI thread: a result code and the data.
 */
public class AsyncResult<T> {

    private int result;
    private T data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
