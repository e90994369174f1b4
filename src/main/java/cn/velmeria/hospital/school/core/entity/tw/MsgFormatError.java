/*
 * Unchecked exception for a malformed message, which falls back to a fixed Chinese text when no
 * message is given.
 */
package cn.velmeria.hospital.school.core.entity.tw;

public class MsgFormatError extends RuntimeException {

    public MsgFormatError() {
        this("消息格式错误");
    }

    public MsgFormatError(String message) {
        super(message);
    }

    public MsgFormatError(Throwable cause) {
        super(cause);
    }
}
