/*
 * Drives the promotion publishing screen by turning each view action into a network or upload call
 * and routing the result back to a view callback. The PromotionType picks the api name for setup
 * and publishing and the upload target for images, so product and stock follow parallel paths. The
 * methods share only the ApiService and the view and keep no state between calls, so this class
 * enforces no call order. Publishing has the most involved handling: it splits success into
 * publish or authorisation, and it filters which errors reach BaseSubscriber.
 */
package cn.sylarel.xinangou.app.promotion.presenter;

import android.text.TextUtils;

import cn.sylarel.xinangou.app.promotion.http.ApiService;
import cn.sylarel.xinangou.app.promotion.model.request.PromotionRequest;
import cn.sylarel.xinangou.app.promotion.model.response.ProductInfoResponse;
import cn.sylarel.xinangou.lib.base.BasePresenter;
import cn.sylarel.xinangou.lib.base.enums.PromotionType;
import cn.sylarel.xinangou.lib.base.http.ApiException;
import cn.sylarel.xinangou.lib.base.http.BaseSubscriber;
import cn.sylarel.xinangou.lib.base.http.HttpClientManager;
import cn.sylarel.xinangou.lib.base.http.HttpResultFunc;
import cn.sylarel.xinangou.lib.base.http.OSSHelper;
import cn.sylarel.xinangou.lib.base.http.ParamsManager;
import cn.sylarel.xinangou.lib.base.http.SchedulersCompat;
import cn.sylarel.xinangou.lib.base.http.UploadFileType;
import cn.sylarel.xinangou.lib.base.model.ImageInfo;
import cn.sylarel.xinangou.lib.base.model.Picture;
import cn.sylarel.xinangou.lib.base.model.response.HttpResult;
import cn.sylarel.xinangou.lib.base.model.response.PromotionSetting;
import cn.sylarel.xinangou.lib.base.model.response.Result;
import cn.sylarel.xinangou.lib.base.model.response.ShareInfoResult;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class PromoteProductPresenter extends BasePresenter<PromoteProductContract.View> implements PromoteProductContract.Presenter {
    /**
     * Obtained once from the HttpClientManager singleton in the constructor and reused by all four
     * calls.
     */
    private ApiService mApiService;

    public PromoteProductPresenter() {
        mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    @Override
    public void initPromotionByType(PromotionType promotionType) {
        // Any type other than product or stock leaves api at its initial value, and the request is
        // still sent.
        String api = "";
        if (promotionType == PromotionType.PROMOTION_TYPE_PRODUCT) {
            api = "mtop.spread.prod.init";
        } else if (promotionType == PromotionType.PROMOTION_TYPE_STOCK) {
            api = "mtop.inventory.init";
        }
        Map<String, Object> params = new HashMap<>();
        // The empty map adds no request fields of its own. This is the only call that also passes
        // the "2.0" argument to composeParams.
        params = ParamsManager.composeParams(api, params, "2.0");
        Observable<HttpResult<PromotionSetting>> observable = mApiService.initPromotionByType(params);
        addSubscribe(observable
                .flatMap(new HttpResultFunc<PromotionSetting>())
                .compose(SchedulersCompat.<PromotionSetting>applyIoSchedulers())
                .subscribe(new BaseSubscriber<PromotionSetting>() {
                    @Override
                    public void onNext(PromotionSetting promotionSetting) {
                        // Setup shows no progress dialog, so success only hands the settings over;
                        // errors go straight to BaseSubscriber.
                        mView.initPromotionSetting(promotionSetting);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }

    @Override
    public void getProductInfo(String pid) {
        Map<String, Object> params = new HashMap<>();
        // The product id is the only field put into the request map.
        params.put("id", pid);
        params = ParamsManager.composeParams("mtop.shop.getSpread", params);
        Observable<HttpResult<ProductInfoResponse>> observable = mApiService.getSpread(params);
        addSubscribe(observable
                .flatMap(new HttpResultFunc<ProductInfoResponse>())
                .compose(SchedulersCompat.<ProductInfoResponse>applyIoSchedulers())
                .subscribe(new BaseSubscriber<ProductInfoResponse>() {
                    @Override
                    public void onNext(ProductInfoResponse productInfoResponse) {
                        // Delivered through ProInfo; like setup, this lookup shows no dialog.
                        mView.ProInfo(productInfoResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }

    @Override
    public void uploadImages(List<String> list, PromotionType type) {
        // Converts the paths to the array form that uploadMultiFiles takes.
        String[] images = list.toArray(new String[list.size()]);
        mView.showProgressDialog("图片上传中");
        // Defaults to the product target, so a type that is neither product nor stock, including
        // null, uploads as a product.
        UploadFileType fileType = UploadFileType.PROMOTION_PRODUCT;
        if (type == PromotionType.PROMOTION_TYPE_PRODUCT) {
            fileType = UploadFileType.PROMOTION_PRODUCT;
        } else if (type == PromotionType.PROMOTION_TYPE_STOCK) {
            fileType = UploadFileType.PROMOTION_STOCK;
        }
        addSubscribe(OSSHelper.getInstance().uploadMultiFiles(images, fileType)
                .compose(SchedulersCompat.<List<ImageInfo>>applyIoSchedulers())
                .subscribe(new BaseSubscriber<List<ImageInfo>>() {
                    @Override
                    public void onNext(List<ImageInfo> imageInfos) {
                        // Each ImageInfo becomes a Picture with the same url, width and height, in
                        // the same order. If uploadMultiFiles emits more than once, the view gets
                        // one uploadImagesSuccess per emission.
                        List<Picture> pictures = new ArrayList<>();
                        for (ImageInfo imageInfo : imageInfos) {
                            pictures.add(new Picture(imageInfo.getUrl(), imageInfo.getWidth(), imageInfo.getHeight()));
                        }
                        mView.uploadImagesSuccess(pictures);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // The dialog closes on completion rather than in onNext, so it stays up
                        // until the upload stream finishes; onError closes it on failure.
                        mView.dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.dismissProgressDialog();
                    }
                }));
    }

    @Override
    public void publishProduct(PromotionRequest request, PromotionType promotionType) {
        // Same type-to-api mapping as setup, using add instead of init; other types leave api
        // unchanged.
        String api = "";
        if (promotionType == PromotionType.PROMOTION_TYPE_PRODUCT) {
            api = "mtop.spread.prod.add";
        } else if (promotionType == PromotionType.PROMOTION_TYPE_STOCK) {
            api = "mtop.inventory.add";
        }
        mView.showProgressDialog("发布中");
        // The request object is passed to composeParams directly instead of through a map.
        Map<String, Object> params = ParamsManager.composeParams(api, request);
        Observable<HttpResult<ShareInfoResult>> observable = mApiService.publishProduct(params);
        addSubscribe(
                observable
                        .compose(SchedulersCompat.<HttpResult<ShareInfoResult>>applyIoSchedulers())
                        .flatMap(new HttpResultFunc<ShareInfoResult>())
                        .subscribe(new BaseSubscriber<ShareInfoResult>() {
                            @Override
                            public void onNext(ShareInfoResult shareInfoResult) {
                                //发布成功，判断是否是创建授权
                                if (shareInfoResult.getRedirect() == null || shareInfoResult.getRedirect().getMsg() == null) {
                                    Logger.e("发布产品成功");
                                    mView.publishSuccess(shareInfoResult);
                                } else {
                                    //授权
                                    mView.authCheck(shareInfoResult.getRedirect());
                                }
                            }

                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                                // On success the dialog closes only on completion, after onNext
                                // has chosen publishSuccess or authCheck.
                                mView.dismissProgressDialog();
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (e instanceof ApiException) {
                                    // Only an ApiException carries a server Result with a code;
                                    // any other throwable goes straight to BaseSubscriber.
                                    Result<ShareInfoResult> result = ((ApiException) e).getResult();
                                    // Example: code spread_times_use_out with data holding a
                                    // redirect shows authCheck and skips super.onError. The same
                                    // code with null data or a null redirect falls through to
                                    // super.onError, like any other code.
                                    String code = result.getCode();
                                    // super.onError is skipped for these two codes, and for
                                    // spread_times_use_out when its redirect is shown instead.
                                    if (TextUtils.equals(code, "api_not_exist") || TextUtils.equals(code, "api_config_error")) {
                                        //接口不可用时不提示错误
                                    } else if (TextUtils.equals(code, "spread_times_use_out") && result.getData() != null
                                            && result.getData().getRedirect() != null) {
                                        //推广次数已用完
                                        mView.authCheck(result.getData().getRedirect());
                                    } else {
                                        super.onError(e);
                                    }
                                } else {
                                    super.onError(e);
                                }
                                // Every error path ends here, including the silent codes and the
                                // authCheck case: the dialog closes and publishFail is called, so
                                // one publish can produce both authCheck and publishFail.
                                Logger.e("发布产品失败");
                                mView.dismissProgressDialog();
                                mView.publishFail();
                            }
                        }));
    }
}
