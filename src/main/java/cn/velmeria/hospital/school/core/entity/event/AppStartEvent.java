/*
 * Carries the single outcome of background start-up work as a flag fixed by the constructor, with
 * no setter.
 */
package cn.velmeria.hospital.school.core.entity.event;

/**
 * 后台启动工作的结果：start 为 true 表示启动成功，可以进入应用；否则重试。
 */
public class AppStartEvent {
    private boolean start;

    public AppStartEvent(boolean start) {
        this.start = start;
    }

    public boolean isStart() {
        return start;
    }
}
