package com.cyvotia.app807508.provider;

import android.content.Context;

import com.cyvotia.app807508.event.ICallback;

/**
 * This facility is the basic mechanism for retrieving data objects and loading them for use
 *
 */
public interface IDataProvider<T, P extends IProvidable, R extends IProviderResult<T>> {
    /**
     * Initializes the data provider
     *
     * @param context the android Context
     */
    void init(Context context);

    /**
     * Retrieves data
     *
     * @param context the android Context
     * @param providable the item whose data is to be retrieved
     * @param callback the callback. Can be null.
     * @return An IProviderResult
     */
    R getData(Context context, P providable, ICallback<?> callback);

    /**
     * Destroys the data provider
     *
     * @param context the android Context
     */
    void destroy(Context context);
}
