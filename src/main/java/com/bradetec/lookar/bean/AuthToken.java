package com.bradetec.lookar.bean;

/**
 * The bare "OAuth/Token" answer; access_token goes out as a bearer token on later calls.
 */
public class AuthToken {
    private String access_token;
    private String token_type;
    private long expires_in;

    public String getAccess_token() {
        return access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public long getExpires_in() {
        return expires_in;
    }
}
