/*
 * A providable that returns the URL given to its constructor unchanged, possibly null.
 */
package com.cyvotia.app807508.provider;

public class SimpleUrlProvidable implements IProvidable {
    private String url;

    public SimpleUrlProvidable(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

}
