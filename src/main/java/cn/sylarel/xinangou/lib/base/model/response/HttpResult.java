package cn.sylarel.xinangou.lib.base.model.response;

/**
 * The body of every API reply: {"result": {"code", "msg", "data"}}.
 */
public class HttpResult<T> {
    private Result<T> result;

    public Result<T> getResult() {
        return result;
    }
}
