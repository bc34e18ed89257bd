/*
 * Callback that receives a plain text message; ICallback extends it.
 */
package com.cyvotia.app807508.event;

public interface IMessageCallback {
	void onMessage( String message );
}
