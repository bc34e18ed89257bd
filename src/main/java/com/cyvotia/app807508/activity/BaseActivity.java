/*
 * A common Activity base that forwards each message posted to its Handler to handleThreadMessage,
 * which subclasses override, and relays create, pause, resume and destroy to SocializeUtils.
 */
package com.cyvotia.app807508.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.cyvotia.app807508.socialize.SocializeUtils;

/**
 * Provides base functionality to all activities.  Routes thread messages to the proper subclass
 * via the appropriate overridden method (handleThreadMessage).
 *
 */
public class BaseActivity extends Activity 
{
	/**
	 * The no-argument Handler binds to the looper of the thread creating the activity, so
	 * handleThreadMessage runs on the UI thread.
	 */
	protected final Handler m_Handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {	
        	handleThreadMessage(msg);
        }
    };
    
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, which subclasses call only after
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SocializeUtils.onCreate(this, savedInstanceState);
    }
    
    protected void handleThreadMessage(Message msg)
    {
		
	}
    
    @Override
    protected void onPause() {
    	super.onPause();
    	SocializeUtils.onPause(this);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	SocializeUtils.onResume(this);
    }
    
    @Override
    protected void onDestroy() {
    	// Socialize is released before the platform's own destroy work runs.
    	SocializeUtils.onDestroy(this);
    	super.onDestroy();
    }
    
    public final Handler getMessageHandler()
    {
    	return m_Handler;
    }
}
