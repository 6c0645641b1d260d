package com.q1.sdk.abroad.twitter;

/**
 * An OAuth 1.0a token and its secret (the request token, later the user's access token).
 */
public class TwitterAuthToken {
    private final String token;
    private final String secret;

    public TwitterAuthToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }

    public String getToken() {
        return token;
    }

    public String getSecret() {
        return secret;
    }
}
