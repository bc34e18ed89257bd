/*
 * Holds a provider's integer status code together with its loaded data.
 */
package com.cyvotia.app807508.provider;

public interface IProviderResult<T> {
    public void setResult(int result);

    public int getResult();

    T getData();
}
