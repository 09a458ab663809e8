package cn.sylarel.xinangou.lib.base.model.response;

/**
 * A reply's code, message and data; the data is set only when the code is {@link #SUCCESS}.
 */
public class Result<T> {
    public static final String SUCCESS = "success";
    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
