/*
 * Generic callback delivering an integer result code with a typed payload.
 */
package cn.velmeria.hospital.school.core.manager.tw;

public interface OnDataResultListener<Data> {
    void onDataResult(int resultCode, Data data);

}
