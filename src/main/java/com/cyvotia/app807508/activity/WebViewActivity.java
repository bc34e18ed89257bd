package com.cyvotia.app807508.activity;

/**
 * Shows one feed entry.
 */
public class WebViewActivity extends BaseActivity {
}
