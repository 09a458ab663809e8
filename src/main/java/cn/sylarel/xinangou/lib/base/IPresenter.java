/*
 * The pair of calls BaseActivity makes on its presenter: attach in onCreate and detach in
 * onDestroy.
 */
package cn.sylarel.xinangou.lib.base;

public interface IPresenter<V extends IView> {
    void attachView(V view);

    void detachView();
}
