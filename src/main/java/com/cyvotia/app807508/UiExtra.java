package com.cyvotia.app807508;

/**
 * Defines <code>bundle</code> keys in Intents for different types of Activities.
 *
 */
public final class UiExtra {


    // Do not instantiate!
    private UiExtra() {
    }

    /**
     * Key for url value in a <code>bundle</code>.
     */
    public final static String URL =
            "com.cyvotia.app807508.UiExtra.URL";

    /**
     * Key for allow untrusted ssl certificates value in a <code>bundle</code>.
     */
    public final static String ALLOW_UNTRUSTED_SSL_CERTIFICATES =
            "com.cyvotia.app807508.UiExtra.ALLOW_UNTRUSTED_SSL_CERTIFICATES";


}
