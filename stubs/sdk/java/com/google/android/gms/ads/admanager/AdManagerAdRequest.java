package com.google.android.gms.ads.admanager;

import java.util.HashMap;
import java.util.Map;

/*
 * Stand-in for Google Mobile Ads (play-services-ads): the registry here serves only ads-lite 19,
 * which lacks this API, and an empty 25.x shell. Only the members the app calls; no ad is ever
 * found.
 */
public final class AdManagerAdRequest {

    private final String contentUrl;
    private final Map<String, String> customTargeting;

    private AdManagerAdRequest(Builder builder) {
        this.contentUrl = builder.contentUrl;
        this.customTargeting = builder.customTargeting;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public Map<String, String> getCustomTargeting() {
        return customTargeting;
    }

    public static final class Builder {

        private String contentUrl;
        private final Map<String, String> customTargeting = new HashMap<>();

        public Builder addCustomTargeting(String key, String value) {
            customTargeting.put(key, value);
            return this;
        }

        public Builder setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public AdManagerAdRequest build() {
            return new AdManagerAdRequest(this);
        }
    }
}
