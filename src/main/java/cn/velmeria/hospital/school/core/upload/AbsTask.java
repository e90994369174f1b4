/*
 * Base of the upload tasks; a subclass supplies only its task number.
 */
package cn.velmeria.hospital.school.core.upload;

/**
 * 一种上传任务。任务号即上传地址里的 op_type / task_id，服务端据此决定文件存放的类别。
 */
public abstract class AbsTask {

    public abstract int getTaskId();
}
