/*
 * Callback interface that reports a login state change as an int state and an extra int.
 */
package cn.velmeria.hospital.school.core.manager.user;

public interface LoginStateChangeListener {
    void onLoginStateChanged(int state, int extra);
}
