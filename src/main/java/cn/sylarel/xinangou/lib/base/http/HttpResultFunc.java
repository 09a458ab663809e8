package cn.sylarel.xinangou.lib.base.http;

import cn.sylarel.xinangou.lib.base.model.response.HttpResult;
import cn.sylarel.xinangou.lib.base.model.response.Result;

import rx.Observable;
import rx.functions.Func1;

/**
 * Unwraps a reply: the success code gives its data, any other code an ApiException with the result.
 */
public class HttpResultFunc<T> implements Func1<HttpResult<T>, Observable<T>> {
    @Override
    public Observable<T> call(HttpResult<T> httpResult) {
        Result<T> result = httpResult.getResult();
        if (Result.SUCCESS.equals(result.getCode())) {
            return Observable.just(result.getData());
        }
        return Observable.error(new ApiException(result));
    }
}
