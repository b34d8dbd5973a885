package cn.lansabex.core.model;

/**
 * Base of reply models that also want the envelope's code and msg. AesCallBack fills both after
 * parsing "data" into a subclass.
 */
public class WithMsgModel {

    private String message;
    private int code;

    public WithMsgModel() {
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }
}
