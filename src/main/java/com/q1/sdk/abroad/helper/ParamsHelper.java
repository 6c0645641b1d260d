/*
 * Builds event property maps backed by a HashMap, either in one call for a single pair or step by
 * step through Builder.
 */
package com.q1.sdk.abroad.helper;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the property maps of tracked events.
 */
public class ParamsHelper {

    public static Map<String, Object> createParams(String key, Object value) {
        return createParams().put(key, value).build();
    }

    public static Builder createParams() {
        return new Builder();
    }

    public static class Builder {
        private final Map<String, Object> mParams = new HashMap<>();

        public Builder put(String key, Object value) {
            mParams.put(key, value);
            return this;
        }

        public Map<String, Object> build() {
            // Returns the builder's own map, not a copy, so a later put on the same builder also
            // changes a map already returned.
            return mParams;
        }
    }
}
