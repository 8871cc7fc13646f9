package qiya.tech.dada.lawyer.login;

/**
 * Request body for SMS login: the phone number, the requestId of the SMS request and the code.
 */
public class LoginCodeEntity {

    private String phone;
    private String requestId;
    private String smsCode;

    public LoginCodeEntity(String phone, String requestId, String smsCode) {
        this.phone = phone;
        this.requestId = requestId;
        this.smsCode = smsCode;
    }
}
