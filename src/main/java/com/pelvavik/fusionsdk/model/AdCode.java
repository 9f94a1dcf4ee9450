/*
 * Immutable carrier of one placement id, made through its Builder.
 */
package com.pelvavik.fusionsdk.model;

/**
 * Names the ad placement that a load asks for.
 */
public class AdCode {

    private final String codeId;

    private AdCode(Builder builder) {
        // The id is copied when build runs, so later setCodeId calls on the same builder leave
        // codes already built unchanged.
        codeId = builder.codeId;
    }

    public String getCodeId() {
        return codeId;
    }

    public static class Builder {
        private String codeId;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public AdCode build() {
            return new AdCode(this);
        }
    }
}
