/*
 * Immutable message pair made through Builder: build copies both strings into final fields, so
 * changing the builder afterwards leaves instances already built unchanged.
 */
package com.q1.sdk.abroad.entity;

/**
 * A message in the user's language together with its Simplified Chinese form.
 */
public class MultiLanguage {
    private final String language;
    private final String languageToZN;

    private MultiLanguage(Builder builder) {
        this.language = builder.language;
        this.languageToZN = builder.languageToZN;
    }

    public String getLanguage() {
        return language;
    }

    public String getLanguageToZN() {
        return languageToZN;
    }

    /**
     * Returns only the user-language text, so logging and string concatenation show that form;
     * null when the builder never set it.
     */
    @Override
    public String toString() {
        return language;
    }

    public static class Builder {
        private String language;
        private String languageToZN;

        public Builder language(String language) {
            this.language = language;
            return this;
        }

        public Builder languageToZN(String languageToZN) {
            this.languageToZN = languageToZN;
            return this;
        }

        public MultiLanguage build() {
            return new MultiLanguage(this);
        }
    }
}
