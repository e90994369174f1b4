/*
 * Callback interface that reports a balance state as an int, with income and expenditure amounts.
 */
package cn.velmeria.hospital.school.core.manager.user;

public interface OnBalanceStateChangeListener {
    void onBalanceStateChanged(int state, double income, double expenditure);
}
