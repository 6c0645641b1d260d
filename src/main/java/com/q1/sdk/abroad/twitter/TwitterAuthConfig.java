package com.q1.sdk.abroad.twitter;

/**
 * Object that encapsulates the Twitter authentication credentials.
 */
public class TwitterAuthConfig {
    private final String consumerKey;
    private final String consumerSecret;
    private final String twitterClientId;
    /**
     * All three values are required, and a null throws IllegalArgumentException. Empty strings are
     * accepted. The fields are final, so values never change after construction.
     */
    public TwitterAuthConfig(String consumerKey, String consumerSecret, String twitterClientId) {
        if (consumerKey == null || consumerSecret == null || twitterClientId == null) {
            throw new IllegalArgumentException(
                    "TwitterAuthConfig must not be created with null consumer key or secret.");
        }
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
        this.twitterClientId= twitterClientId;
    }
    /** @return A {@link String} of the consumer key. */
    public String getConsumerKey() {
        return consumerKey;
    }
    /** @return A {@link String} of the consumer secret. */
    public String getConsumerSecret() {
        return consumerSecret;
    }
    /** @return A {@link String} of the twitterClientId. */
    public String getTwitterClientId() {
        return twitterClientId;
    }

}
