/*
 * Holds the fields common to every server answer. All fields but stateCode carry a JsonField key,
 * so they take their values from that key in the answer's JSON. stateCode has no key and is set
 * through its setter instead. finish, count and the socket address have getters only.
 */
package cn.velmeria.hospital.school.core.requests;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * The common part of every server answer: the result code (0 is success) and its message, the
 * paging state of a list answer (whether it is the last page, the total count), the socket
 * address some answers carry, plus the HTTP status and the operation the answer belongs to.
 */
public class BaseResult {
    @JsonField("code")
    private int code;
    @JsonField("msg")
    private String msg;
    @JsonField("op_type")
    private int opType;
    @JsonField("task_id")
    private String taskId;
    @JsonField("error")
    private String error;
    @JsonField("finish")
    private boolean finish;
    @JsonField("count")
    private int count;
    @JsonField("ws_url")
    private String webSocketUrl;
    /**
     * Has no JsonField key, so it stays 0 unless setStateCode is called.
     */
    private int stateCode;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getOpType() {
        return opType;
    }

    public void setOpType(int opType) {
        this.opType = opType;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getStateCode() {
        return stateCode;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    /**
     * The error text of a failed call; the message when the answer names no separate error.
     */
    public String getError() {
        // Only null falls back to msg. An empty error string is returned as it is, and when both
        // are null the result is null.
        return error != null ? error : msg;
    }

    /**
     * Whether a list answer holds the last page.
     */
    public boolean isFinish() {
        return finish;
    }

    public int getCount() {
        return count;
    }

    public String getWebSocketUrl() {
        return webSocketUrl;
    }
}
