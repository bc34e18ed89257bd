package com.cyvotia.app807508.messagepostage;

import android.app.Activity;

public class MessagePostageActivity extends Activity {
}
