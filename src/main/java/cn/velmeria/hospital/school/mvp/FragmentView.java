/*
 * View contract for fragments, which receive their presenter through setPresent.
 */
package cn.velmeria.hospital.school.mvp;

public interface FragmentView<T extends IPresenter> extends IView {
    void setPresent(T presenter);
}
