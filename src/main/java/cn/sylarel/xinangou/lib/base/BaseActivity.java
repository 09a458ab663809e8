/*
 * Gives each screen a fixed lifecycle for its presenter and a shared progress dialog. The
 * presenter is attached in onCreate and detached in onDestroy. onDestroy also closes the dialog
 * and unregisters from EventBus when the subclass asked to be registered. Subclasses supply the
 * presenter, the layout, the view lookups and the listeners, and they may override getExtras,
 * isRegisterEventBus and doAction.
 */
package cn.sylarel.xinangou.lib.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * A screen with a presenter. onCreate sets the layout, attaches the presenter, then calls
 * assignViews, registerListeners, getExtras, registers with EventBus when asked, and doAction.
 */
public abstract class BaseActivity<P extends IPresenter> extends AppCompatActivity implements IView {
    protected P mPresenter;
    protected Context mContext;
    protected Activity mActivity;
    private ProgressDialog mProgressDialog;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        setContentView(getLayoutResId());
        mPresenter = initPresenter();
        // The presenter is attached before any subclass hook runs, so listeners, getExtras and
        // doAction can all use mPresenter.
        mPresenter.attachView(this);
        assignViews();
        registerListeners();
        Bundle extras = getIntent().getExtras();
        // An intent without extras gets an empty Bundle, so getExtras never receives null.
        getExtras(extras != null ? extras : new Bundle());
        // isRegisterEventBus must return the same value here and in onDestroy, or registering and
        // unregistering fall out of step.
        if (isRegisterEventBus()) {
            EventBus.getDefault().register(this);
        }
        doAction();
    }

    protected abstract P initPresenter();

    protected abstract int getLayoutResId();

    protected abstract void assignViews();

    protected abstract void registerListeners();

    protected void getExtras(Bundle extras) {
    }

    protected boolean isRegisterEventBus() {
        return false;
    }

    protected void doAction() {
    }

    @Override
    public void showProgressDialog() {
        showProgressDialog("加载中");
    }

    @Override
    public void showProgressDialog(String message) {
        // One dialog is created lazily and reused, and later calls only change its message.
        // Because it cannot be cancelled, only dismissProgressDialog closes it.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    @Override
    public void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        if (isRegisterEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        dismissProgressDialog();
        // For a BasePresenter, detaching also unsubscribes its pending requests and drops its
        // reference to this view.
        mPresenter.detachView();
        super.onDestroy();
    }
}
