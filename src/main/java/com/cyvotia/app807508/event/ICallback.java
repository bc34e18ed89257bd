package com.cyvotia.app807508.event;

/**
 * Completion is split in two: the model update may run on any thread, and view work goes to
 * onCompleteUI.
 */
public interface ICallback<T> extends IMessageCallback {

    /**
     * The execution completed, this may be called in any thread context.
     * This method should do little work other then update the model.
     * All view work must be done in the {@link #onCompleteUI} method.
     */
    void onCompleteImmediate(T object, Integer result);

    /**
     * This call back may be executed on the UI thread   
     */
    void onCompleteUI(T object, Integer result);

    /**
     * Failures arrive here instead of either completion method.
     */
    void onError(Exception e, Integer result);
}
