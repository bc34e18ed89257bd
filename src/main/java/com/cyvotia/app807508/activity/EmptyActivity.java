/*
 * A minimal activity that only shows the fortestsonly layout after BaseActivity setup.
 */
package com.cyvotia.app807508.activity;

import android.os.Bundle;

import com.cyvotia.app807508.R;

/**
 * For testing only.
 *
 */
public class EmptyActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fortestsonly);
	}

}
