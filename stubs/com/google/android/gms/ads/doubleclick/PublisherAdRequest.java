// Stand-in for Google Ad Manager's PublisherAdRequest, which no registry serves: a request for an
// Ad Manager ad.
package com.google.android.gms.ads.doubleclick;

public final class PublisherAdRequest {
    private PublisherAdRequest() {
    }

    public static final class Builder {
        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
