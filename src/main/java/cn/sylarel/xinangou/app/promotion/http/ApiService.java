/*
 * Declares the promotion module's Retrofit calls. Each one sends form-encoded fields to the same
 * path and returns an RxJava Observable of the HttpResult envelope. HttpResultFunc can turn that
 * envelope into its data, or into an ApiException when the code is not the success code.
 */
package cn.sylarel.xinangou.app.promotion.http;

import cn.sylarel.xinangou.app.promotion.model.response.CategoryResponse;
import cn.sylarel.xinangou.app.promotion.model.response.ProductInfoResponse;
import cn.sylarel.xinangou.app.promotion.model.response.RedirectResult;
import cn.sylarel.xinangou.lib.base.model.response.HttpResult;
import cn.sylarel.xinangou.lib.base.model.response.PromotionSetting;
import cn.sylarel.xinangou.lib.base.model.response.ShareInfoResult;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The promotion module's API calls. Each posts the params that ParamsManager composed; the api
 * name among them tells the server what is asked.
 */
public interface ApiService {
    @FormUrlEncoded
    @POST("api")
    Observable<HttpResult<List<CategoryResponse>>> getSysSubLabels(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("api")
    Observable<HttpResult<PromotionSetting>> initPromotionByType(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("api")
    Observable<HttpResult<ProductInfoResponse>> getSpread(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("api")
    Observable<HttpResult<ShareInfoResult>> publishProduct(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("api")
    Observable<HttpResult<RedirectResult>> requestLeftTime(@FieldMap Map<String, Object> params);
}
