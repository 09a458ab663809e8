/*
 * Sends the mtop.spread.times.left request and, when the reply carries a redirect, passes it to
 * the view to show as a dialog. ParamsManager composes the request from the api name and an empty
 * map. The reply is unwrapped from HttpResult before delivery. No progress dialog is shown, and
 * errors go straight to BaseSubscriber.
 */
package cn.sylarel.xinangou.app.promotion.presenter;

import cn.sylarel.xinangou.app.promotion.http.ApiService;
import cn.sylarel.xinangou.app.promotion.model.response.RedirectResult;
import cn.sylarel.xinangou.lib.base.BasePresenter;
import cn.sylarel.xinangou.lib.base.http.BaseSubscriber;
import cn.sylarel.xinangou.lib.base.http.HttpClientManager;
import cn.sylarel.xinangou.lib.base.http.HttpResultFunc;
import cn.sylarel.xinangou.lib.base.http.ParamsManager;
import cn.sylarel.xinangou.lib.base.http.SchedulersCompat;
import cn.sylarel.xinangou.lib.base.model.response.HttpResult;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class SharePresenter extends BasePresenter<ShareContract.View> implements ShareContract.Presenter {
    /**
     * Obtained once from the HttpClientManager singleton in the constructor.
     */
    private ApiService mApiService;

    public SharePresenter() {
        mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    @Override
    public void requestPromotionLeftTimes() {
        Map<String, Object> params = new HashMap<>();
        params = ParamsManager.composeParams("mtop.spread.times.left", params);
        Observable<HttpResult<RedirectResult>> observable = mApiService.requestLeftTime(params);
        addSubscribe(observable.flatMap(new HttpResultFunc<RedirectResult>())
                .compose(SchedulersCompat.<RedirectResult>applyIoSchedulers())
                .subscribe(new BaseSubscriber<RedirectResult>() {
                    @Override
                    public void onNext(RedirectResult redirectResult) {
                        // A null result, or a result without a redirect, ends the call silently:
                        // nothing is shown and no error is reported.
                        if (redirectResult != null && redirectResult.getRedirect() != null) {
                            mView.showLeftTimeDialog(redirectResult.getRedirect());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }
}
