package cn.sylarel.xinangou.lib.base.http;

import cn.sylarel.xinangou.lib.base.model.response.Result;

/**
 * A reply whose code is not the success code. Its message is the server's.
 */
public class ApiException extends RuntimeException {
    private final Result<?> mResult;

    public ApiException(Result<?> result) {
        super(result.getMsg());
        mResult = result;
    }

    @SuppressWarnings("unchecked")
    public <T> Result<T> getResult() {
        return (Result<T>) mResult;
    }
}
