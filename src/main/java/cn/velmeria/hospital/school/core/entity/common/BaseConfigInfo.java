/*
 * Mutable generic holder for a cached config row, filled field by field through setters. T is
 * whatever type the row's content was parsed into, so one class serves every config type.
 */
package cn.velmeria.hospital.school.core.entity.common;

/**
 * 本地缓存的一份配置（t_base_config 的一行）：类型、数据 ID、token 和解析后的内容。
 */
public class BaseConfigInfo<T> {
    private int type;
    private int dataId;
    private String token;
    /**
     * Null until setData is called; toString prints it through its own toString.
     */
    private T data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDataId() {
        return dataId;
    }

    public void setDataId(int dataId) {
        this.dataId = dataId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "BaseConfigInfo{" +
                "type=" + type +
                ", dataId=" + dataId +
                ", token='" + token + '\'' +
                ", data=" + data +
                '}';
    }
}
