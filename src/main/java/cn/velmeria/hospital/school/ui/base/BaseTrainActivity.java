/*
 * Ties BasePresenterActivity to a presenter type P bounded by IPresenter and adds no members.
 */
package cn.velmeria.hospital.school.ui.base;

import cn.velmeria.hospital.school.mvp.BasePresenterActivity;
import cn.velmeria.hospital.school.mvp.IPresenter;

public abstract class BaseTrainActivity<P extends IPresenter> extends BasePresenterActivity<P> {
}
