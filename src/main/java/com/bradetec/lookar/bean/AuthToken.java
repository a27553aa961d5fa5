package com.bradetec.lookar.bean;

/**
 * The bare "OAuth/Token" answer; access_token goes out as a bearer token on later calls.
 */
public class AuthToken {
    private String access_token;

    public String getAccess_token() {
        return access_token;
    }
}
