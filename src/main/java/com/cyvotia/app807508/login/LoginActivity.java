/*
 * Shows a username and password form for a login URL passed in the launching Intent, and runs a
 * LoginAsyncTask when the form is submitted. The URL is kept across recreation through the saved
 * state. While the task runs, a progress dialog is shown. On success the activity is replaced by
 * MainActivity. On failure the returned error code is stored in a field, so the failure dialog
 * built in onCreateDialog can turn it into a message.
 */
package com.cyvotia.app807508.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cyvotia.app807508.IOperationCallback;
import com.cyvotia.app807508.R;
import com.cyvotia.app807508.SystemManager;
import com.cyvotia.app807508.UiExtra;
import com.cyvotia.app807508.activity.BaseActivity;
import com.cyvotia.app807508.activity.MainActivity;
import com.cyvotia.app807508.util.ConnectionUtils;

import java.security.InvalidParameterException;

public class LoginActivity extends BaseActivity {
	
	private static final int PROGRESS_DIALOG_ID = 0;
	private static final int FAILURE_OUTCOME_DIALOG_ID = 1;
	private String url;
	private Button submissionButton;
	private EditText usernameField;
	private EditText passwordField;
	/**
	 * Holds the last failure code from LoginAsyncTask, which onCreateDialog reads through
	 * convertToNotification when it builds the failure dialog.
	 */
	private int errorCode;
	/**
	 * Read once in onCreate from the app configuration. When true, each task gets a client from
	 * ConnectionUtils that accepts any SSL certificate.
	 */
	private boolean allowUntrustedSslCertificates;
	
	public LoginActivity() {
		super();
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fresh start must carry the URL as an Intent extra, while a recreated activity reads it
		// back from the bundle written by onSaveInstanceState.
		if (savedInstanceState == null) {
			Intent receivedIntent = getIntent();
			if (!receivedIntent.hasExtra(UiExtra.URL))
				throw new InvalidParameterException();
			url = receivedIntent.getStringExtra(UiExtra.URL);
		} else {
			url = savedInstanceState.getString(UiExtra.URL);
		}
		// Both sources end here, so a null or blank URL fails the same way whichever path supplied
		// it.
		if (url == null || url.trim().length() == 0)
			throw new InvalidParameterException();
		allowUntrustedSslCertificates = SystemManager.getInstance().getConfigSystem().getAppConfig().getAllowUntrustedSslCertificates();
		setContentView(R.layout.login_activity);
		usernameField = (EditText)findViewById(R.id.login_activity_username_field);
		passwordField = (EditText)findViewById(R.id.login_activity_password_field);
		submissionButton = (Button)findViewById(R.id.login_activity_submission_button);
		TextWatcher watcher = new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				String username = usernameField.getText().toString();
				String password = passwordField.getText().toString();
				// Submission is enabled only when both fields hold something other than
				// whitespace, so a password of three spaces keeps the button disabled.
				if (username != null && username.trim().length() != 0 && password != null && password.trim().length() != 0)
					submissionButton.setEnabled(true);
				else
					submissionButton.setEnabled(false);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		};
		usernameField.addTextChangedListener(watcher);
		passwordField.addTextChangedListener(watcher);
		submissionButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				IOperationCallback callback = new IOperationCallback() {
					
					@Override
					public void onOperationSucceeded() {
						// On success the login screen is replaced by MainActivity, and the
						// no-animation flag together with overridePendingTransition(0, 0) turns
						// off both the opening and the closing transition.
						final Intent i = new Intent(LoginActivity.this, MainActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						startActivity(i);
						finish();
						overridePendingTransition(0, 0);
					}
					
					@Override
					public void onOperationFailed(int errorCode) {
						// A rejected login clears only the password, so the username stays for a
						// retry.
						if (errorCode == LoginAsyncTask.INVALID_CREDENTIALS_ERROR_CODE)
							passwordField.setText("");
						LoginActivity.this.errorCode = errorCode;
						// Managed dialogs are cached once created, so both are removed to force
						// onCreateDialog to rebuild the failure dialog with the message for the
						// new errorCode.
						removeDialog(PROGRESS_DIALOG_ID);
						removeDialog(FAILURE_OUTCOME_DIALOG_ID);
						showDialog(FAILURE_OUTCOME_DIALOG_ID);
					}
				};
				showDialog(PROGRESS_DIALOG_ID);
				String username = usernameField.getText().toString();
				String password = passwordField.getText().toString();
				// The raw field text is passed untrimmed, and the task's constructor throws on
				// blank values, which the text watcher keeps the button from submitting.
				LoginAsyncTask task = new LoginAsyncTask(url, username, password, callback);
				if (allowUntrustedSslCertificates)
					task.setClient(ConnectionUtils.createHttpClientThatAcceptsAnySslCertificate());
				task.execute();
			}
		});
	}
			
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(UiExtra.URL, url);
	}
	
	protected Dialog onCreateDialog(int id) {
        Dialog dlg;
        switch (id) {
            case PROGRESS_DIALOG_ID:
            	ProgressDialog pd = new ProgressDialog(this);
                pd.setMessage(getString(R.string.login_activity_progress_dialog_notification));
            	// Not cancelable, so the user cannot dismiss it while the task runs;
            	// onOperationFailed removes it, and on success the activity finishes instead.
            	pd.setCancelable(false);
            	pd.setIndeterminate(true);
        		dlg = pd;
        		break;
            case FAILURE_OUTCOME_DIALOG_ID:
            	AlertDialog.Builder build = new AlertDialog.Builder(this);
        		build.setCancelable(false)
        		.setMessage(convertToNotification(errorCode))
        		.setNeutralButton(getString(R.string.outcome_dialog_single_button_caption), new DialogInterface.OnClickListener() {
        			public void onClick(DialogInterface dialog, int id) {
        				dialog.dismiss();
        			}
        		});
        		dlg = build.create();
        		break;
            default:
                dlg = null;
                break;
        }
        return dlg;
    }
	
	private String convertToNotification(int errorCode) {
		String notification;
		switch (errorCode) {
		case LoginAsyncTask.INVALID_CREDENTIALS_ERROR_CODE:
			notification = getString(R.string.login_activity_invalid_credentials_error_notification);
			break;
		case LoginAsyncTask.SERVER_ERROR_CODE:
			notification = getString(R.string.login_activity_server_error_notification);
			break;
		case LoginAsyncTask.SECURE_CONNECTION_ERROR_CODE:
			notification = getString(R.string.login_activity_secure_connection_error_notification);
			break;
		case LoginAsyncTask.NETWORK_ERROR_CODE:
			notification = getString(R.string.login_activity_network_error_notification);
			break;
		// Codes other than the four LoginAsyncTask constants fall back to the general error
		// message.
		default:
			notification = getString(R.string.login_activity_general_error_notification);
			break;
		}
		return notification;
	}
}
