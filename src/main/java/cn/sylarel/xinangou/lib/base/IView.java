/*
 * The progress-dialog calls that a presenter can make on its screen; BaseActivity implements all
 * three.
 */
package cn.sylarel.xinangou.lib.base;

public interface IView {
    void showProgressDialog();

    void showProgressDialog(String message);

    void dismissProgressDialog();
}
