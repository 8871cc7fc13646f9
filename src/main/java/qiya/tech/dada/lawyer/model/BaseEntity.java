package qiya.tech.dada.lawyer.model;

/**
 * Response envelope of every API call: code 200 means success (data may then be null), any
 * other code is a refusal explained by msg.
 */
public class BaseEntity<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
