/*
 * Lets the user write a text message, optionally attach one picture from the gallery or camera,
 * and post it to a url given at launch. Submission runs MessagePostageAsyncTask under a
 * non-cancelable progress dialog. Its callback clears the form on success, and both paths end in
 * showOutcome, which replaces the progress dialog with an outcome dialog. The picture lives as
 * bytes plus a MIME type in fields set only through setPicture, which also shows or hides the
 * attachment indicator.
 */
package com.cyvotia.app807508.messagepostage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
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
import com.cyvotia.app807508.util.ConnectionUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidParameterException;

public class MessagePostageActivity extends BaseActivity {

	/**
	 * Dialog ids for showDialog and onCreateDialog; the request codes below are a separate set,
	 * used to route results in onActivityResult.
	 */
	private static final int PROGRESS_DIALOG_ID = 0;
	private static final int ATTACHMENT_DIALOG_ID = 1;
	private static final int OUTCOME_DIALOG_ID = 2;
	private static final int GALLERY_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	/**
	 * Outcome codes besides the error codes of {@link MessagePostageAsyncTask}.
	 */
	private static final int SUCCESS_OUTCOME_CODE = 0;
	/**
	 * Reported when the gallery or camera returns RESULT_OK but no picture can be read from it.
	 */
	private static final int ATTACHMENT_PICTURE_ABSENCE_ERROR_CODE = -1;
	private String url;
	private EditText textEditor;
	private Button submissionButton;
	private View attachmentIndicator;
	private byte[] picture;
	private String pictureType;
	/**
	 * Set by showOutcome and read by onCreateDialog when it builds the outcome dialog's message.
	 */
	private int outcomeCode;
	/**
	 * Read once from the app config; at submission it decides whether the task gets a client that
	 * accepts any certificate.
	 */
	private boolean allowUntrustedSslCertificates;

	public MessagePostageActivity() {
		super();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On first start the url comes from the launching intent; after recreation it comes from
		// the bundle written in onSaveInstanceState.
		if (savedInstanceState == null) {
			Intent receivedIntent = getIntent();
			if (!receivedIntent.hasExtra(UiExtra.URL))
				throw new InvalidParameterException();
			url = receivedIntent.getStringExtra(UiExtra.URL);
		} else {
			url = savedInstanceState.getString(UiExtra.URL);
		}
		// A null or blank url throws InvalidParameterException and stops creation.
		if (url == null || url.trim().length() == 0)
			throw new InvalidParameterException();
		allowUntrustedSslCertificates = SystemManager.getInstance().getConfigSystem().getAppConfig().getAllowUntrustedSslCertificates();
		setContentView(R.layout.message_postage_activity);
		textEditor = (EditText)findViewById(R.id.message_postage_activity_text_editor);
		submissionButton = (Button)findViewById(R.id.message_postage_activity_submission_button);
		attachmentIndicator = findViewById(R.id.message_postage_activity_attachment_indicator);
		textEditor.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				String text = textEditor.getText().toString();
				// Submission is enabled only while the text has a non-space character, so "   "
				// keeps the button disabled.
				submissionButton.setEnabled(text != null && text.trim().length() != 0);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		findViewById(R.id.message_postage_activity_attachment_button).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(ATTACHMENT_DIALOG_ID);
			}
		});
		submissionButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// On success the text and picture are cleared before the outcome shows; on failure
				// the task's error code is passed straight to showOutcome.
				IOperationCallback callback = new IOperationCallback() {

					@Override
					public void onOperationSucceeded() {
						textEditor.setText("");
						setPicture(null, null);
						showOutcome(SUCCESS_OUTCOME_CODE);
					}

					@Override
					public void onOperationFailed(int errorCode) {
						showOutcome(errorCode);
					}
				};
				// The progress dialog appears before the task runs and is removed only by
				// showOutcome.
				showDialog(PROGRESS_DIALOG_ID);
				// Text and picture are taken at the moment of the click, so later edits do not
				// change the post in flight.
				MessagePostageAsyncTask task = new MessagePostageAsyncTask(url, textEditor.getText().toString(), picture, pictureType, callback);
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed pick returns early and leaves any current picture as it was.
		if (resultCode != RESULT_OK)
			return;
		if (requestCode == GALLERY_REQUEST_CODE) {
			// The whole picture is read into memory in 8 KB chunks, and its type comes from the
			// resolver.
			Uri uri = data == null ? null : data.getData();
			try {
				if (uri == null)
					throw new IOException("no picture was chosen");
				InputStream in = getContentResolver().openInputStream(uri);
				try {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) != -1;)
						out.write(buffer, 0, n);
					String type = getContentResolver().getType(uri);
					// A missing or non-image type falls back to "image/jpeg", so
					// "application/octet-stream" is posted as "image/jpeg".
					setPicture(out.toByteArray(), type != null && type.startsWith("image/") ? type : "image/jpeg");
				} finally {
					in.close();
				}
			} catch (IOException e) {
				// A null uri, a failed open or a read error all report the absence outcome and
				// keep any earlier picture.
				showOutcome(ATTACHMENT_PICTURE_ABSENCE_ERROR_CODE);
			}
		} else if (requestCode == CAMERA_REQUEST_CODE) {
			// without an output uri the camera hands back a small bitmap in the "data" extra
			Bitmap bitmap = data == null || data.getExtras() == null ? null : (Bitmap)data.getExtras().get("data");
			// A missing bitmap is reported the same way as a failed gallery read.
			if (bitmap == null) {
				showOutcome(ATTACHMENT_PICTURE_ABSENCE_ERROR_CODE);
				return;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Compressing to JPEG at quality 90 makes the bytes match the "image/jpeg" type set
			// next.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			setPicture(out.toByteArray(), "image/jpeg");
		}
	}

	private void setPicture(byte[] picture, String pictureType) {
		this.picture = picture;
		this.pictureType = pictureType;
		// The indicator is visible exactly while a picture is attached.
		attachmentIndicator.setVisibility(picture != null ? View.VISIBLE : View.GONE);
	}

	private void showOutcome(int outcomeCode) {
		this.outcomeCode = outcomeCode;
		// Removing the outcome dialog before showing it again makes onCreateDialog rebuild it,
		// since its message is fixed when it is built; otherwise a cached dialog would show the
		// previous outcome.
		removeDialog(PROGRESS_DIALOG_ID);
		removeDialog(OUTCOME_DIALOG_ID);
		showDialog(OUTCOME_DIALOG_ID);
	}

	/**
	 * Builds a dialog for each id on first show; the Activity caches it until removeDialog.
	 */
	protected Dialog onCreateDialog(int id) {
        Dialog dlg;
        AlertDialog.Builder build;
        switch (id) {
            case PROGRESS_DIALOG_ID:
            	ProgressDialog pd = new ProgressDialog(this);
                pd.setMessage(getString(R.string.message_postage_activity_progress_dialog_notification));
            	// The progress dialog cannot be cancelled, so it stays until showOutcome removes
            	// it.
            	pd.setCancelable(false);
            	pd.setIndeterminate(true);
        		dlg = pd;
        		break;
            case ATTACHMENT_DIALOG_ID:
            	build = new AlertDialog.Builder(this);
            	build.setTitle(getString(R.string.message_postage_activity_attachment_dialog_title))
            	.setItems(new String[] {
            			getString(R.string.message_postage_activity_attachment_dialog_gallery_item_name),
            			getString(R.string.message_postage_activity_attachment_dialog_camera_item_name) },
            			new DialogInterface.OnClickListener() {
            		public void onClick(DialogInterface dialog, int which) {
            			// Index 0 is the gallery and index 1 the camera, in the order of the items
            			// array.
            			if (which == 0)
            				startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), GALLERY_REQUEST_CODE);
            			else
            				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST_CODE);
            		}
            	});
            	dlg = build.create();
            	break;
            case OUTCOME_DIALOG_ID:
            	build = new AlertDialog.Builder(this);
        		// The outcome dialog cannot be cancelled, so the user must press its single
        		// button, which only dismisses it.
        		build.setCancelable(false)
        		.setMessage(convertToNotification(outcomeCode))
        		.setNeutralButton(getString(R.string.outcome_dialog_single_button_caption), new DialogInterface.OnClickListener() {
        			public void onClick(DialogInterface dialog, int id) {
        				dialog.dismiss();
        			}
        		});
        		dlg = build.create();
        		break;
            default:
                // An unknown id gives null.
                dlg = null;
                break;
        }
        return dlg;
    }

	private String convertToNotification(int outcomeCode) {
		String notification;
		// Codes not listed here, including any other code from the task, fall to the general error
		// message.
		switch (outcomeCode) {
		case SUCCESS_OUTCOME_CODE:
			notification = getString(R.string.message_postage_activity_success_notification);
			break;
		case ATTACHMENT_PICTURE_ABSENCE_ERROR_CODE:
			notification = getString(R.string.message_postage_activity_attachment_picture_absense_error_notification);
			break;
		case MessagePostageAsyncTask.SERVER_ERROR_CODE:
			notification = getString(R.string.message_postage_activity_server_error_notification);
			break;
		case MessagePostageAsyncTask.SECURE_CONNECTION_ERROR_CODE:
			notification = getString(R.string.message_postage_activity_secure_connection_error_notification);
			break;
		case MessagePostageAsyncTask.NETWORK_ERROR_CODE:
			notification = getString(R.string.message_postage_activity_network_error_notification);
			break;
		default:
			notification = getString(R.string.message_postage_activity_general_error_notification);
			break;
		}
		return notification;
	}
}
