/*
 * View contract for screens that show and hide loading and report an error message.
 */
package cn.velmeria.hospital.school.mvp;

/**
 * desc   : LoadingView View基类
 */
public interface ILoadingView extends IView {
    void showLoading();

    void hideLoading();

    /**
     * The retry hooks default to no-ops, so views without a retry UI can ignore them.
     */
    default void showRetry() {

    }

    default void hideRetry() {

    }

    void showError(String message);
}
