package cn.sylarel.xinangou.lib.base;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds the view and the presenter's subscriptions, which are unsubscribed when the view is
 * detached.
 */
public abstract class BasePresenter<V extends IView> implements IPresenter<V> {
    protected V mView;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    @Override
    public void attachView(V view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mSubscriptions.clear();
        mView = null;
    }

    protected void addSubscribe(Subscription subscription) {
        mSubscriptions.add(subscription);
    }
}
