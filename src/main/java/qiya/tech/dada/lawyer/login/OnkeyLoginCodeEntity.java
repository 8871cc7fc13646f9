/*
 * Holds the token and access code that FormartPost turns into the one-tap login request body.
 */
package qiya.tech.dada.lawyer.login;

public class OnkeyLoginCodeEntity {

    private String token;
    private String code;

    public OnkeyLoginCodeEntity(String token, String code) {
        this.token = token;
        this.code = code;
    }

    public OnkeyLoginCodeEntity() {
    }

}
