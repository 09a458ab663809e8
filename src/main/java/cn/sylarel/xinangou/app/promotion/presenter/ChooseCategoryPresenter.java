/*
 * Fetches system categories for a CategoryRequest and hands the list to the view, with a progress
 * dialog shown while the request runs. ParamsManager builds the request under a fixed api name and
 * ApiService sends it. The reply is unwrapped from HttpResult before it is delivered. On failure
 * the dialog is closed and the error goes to BaseSubscriber.
 */
package cn.sylarel.xinangou.app.promotion.presenter;

import cn.sylarel.xinangou.app.promotion.http.ApiService;
import cn.sylarel.xinangou.app.promotion.model.request.CategoryRequest;
import cn.sylarel.xinangou.app.promotion.model.response.CategoryResponse;
import cn.sylarel.xinangou.lib.base.BasePresenter;
import cn.sylarel.xinangou.lib.base.http.BaseSubscriber;
import cn.sylarel.xinangou.lib.base.http.HttpClientManager;
import cn.sylarel.xinangou.lib.base.http.HttpResultFunc;
import cn.sylarel.xinangou.lib.base.http.ParamsManager;
import cn.sylarel.xinangou.lib.base.http.SchedulersCompat;
import cn.sylarel.xinangou.lib.base.model.response.HttpResult;

import java.util.List;
import java.util.Map;

import rx.Observable;

public class ChooseCategoryPresenter extends BasePresenter<ChooseCategoryContract.View> implements ChooseCategoryContract.Presenter {
    /**
     * Obtained once from the shared HttpClientManager in the constructor and used for every
     * request.
     */
    private ApiService mApiService;

    public ChooseCategoryPresenter() {
        mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    @Override
    public void getSysSubLabels(CategoryRequest request) {
        mView.showProgressDialog();
        Map<String, Object> params = ParamsManager.composeParams("mtop.cat.sysCates", request);
        Observable<HttpResult<List<CategoryResponse>>> observable = mApiService.getSysSubLabels(params);
        addSubscribe(observable.compose(SchedulersCompat.<HttpResult<List<CategoryResponse>>>applyIoSchedulers())
                .flatMap(new HttpResultFunc<List<CategoryResponse>>())
                .subscribe(new BaseSubscriber<List<CategoryResponse>>() {
                    @Override
                    public void onNext(List<CategoryResponse> result) {
                        // The dialog is closed here rather than in onCompleted, so it clears as
                        // soon as the list arrives; onError closes it on the failure path.
                        mView.dismissProgressDialog();
                        mView.getSuccess(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.dismissProgressDialog();
                        super.onError(e);
                    }
                }));
    }
}
