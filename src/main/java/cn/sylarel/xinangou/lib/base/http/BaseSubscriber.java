package cn.sylarel.xinangou.lib.base.http;

import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.xinangou.lib.base.BaseApplication;

import com.orhanobut.logger.Logger;

import rx.Subscriber;

/**
 * The base handling of a request's error: it is logged and its message shown as a toast.
 */
public abstract class BaseSubscriber<T> extends Subscriber<T> {
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Logger.e(e, "request failed");
        ToastUtils.showShortToast(BaseApplication.getContext(), e.getMessage());
    }
}
