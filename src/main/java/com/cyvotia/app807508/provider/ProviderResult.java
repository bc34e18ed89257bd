/*
 * Lets subclasses hold the code a provider sets. Any int is accepted, and getResult returns the
 * last code set, or Result.RESULT_NEW if none has been.
 */
package com.cyvotia.app807508.provider;

import com.cyvotia.app807508.cache.Result;

/**
 * Base of provider results: holds the result code, RESULT_NEW until a provider sets it.
 */
public abstract class ProviderResult<T> implements IProviderResult<T> {
    private int result = Result.RESULT_NEW;

    public void setResult(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
