/*
 * Callback reporting an operation's success, or failure with an integer reason.
 */
package com.cyvotia.app807508;

public interface IOperationCallback {
	void onOperationSucceeded();
	void onOperationFailed(int reason);
}
