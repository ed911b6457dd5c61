/*
 * Lets a signed-in user change their password. The form checks the old, new and confirmation
 * fields, then a worker thread sends a GET request carrying the intent's email and both passwords,
 * with the session cookie read from FgMyhome. The reply is parsed as XML, and its numeric value is
 * posted to the shared MyHandler as message 1017 together with this activity and the loading
 * dialog's UIHelper. The value is -110 when the tag is missing, the status is not 200 or an I/O
 * error occurs.
 */
package com.quavotec.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavotec.R;
import com.quavotec.fragment.FgMyhome;
import com.quavotec.utils.MyHandler;
import com.quavotec.utils.UIHelper;
import com.quavotec.utils.Utility;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class AcUpdateUser extends Activity {
	private ImageView left_img;
	private TextView tv_title;
	private EditText oldpwd;
	private EditText newpwd;
	private EditText confirmnewpwd;
	private Button btn_confirm;
	/**
	 * Account name from the "email" extra, sent as the userName parameter.
	 */
	private String email;
	/**
	 * Replaced on every update call before the worker starts, so the worker always posts the
	 * dialog it opened.
	 */
	UIHelper uiHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updateuser);
		Intent intent = getIntent();
		email = intent.getStringExtra("email");
		left_img = (ImageView) findViewById(R.id.title_left_image);
		tv_title = (TextView) findViewById(R.id.title_center);
		btn_confirm = (Button) findViewById(R.id.update_confirm);
		oldpwd = (EditText) findViewById(R.id.update_oldpwd);
		newpwd = (EditText) findViewById(R.id.update_newpwd);
		confirmnewpwd = (EditText) findViewById(R.id.update_confirmnewpwd);
		tv_title.setText(getResources().getString(R.string.updateuser));
		left_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Both texts are read before validation and sent untrimmed, while isValidate
				// measures trimmed lengths, so surrounding spaces pass the length check and still
				// reach the server.
				String oldpw = oldpwd.getText().toString();
				String newpw = newpwd.getText().toString();
				if (isValidate()) {
					update(oldpw, newpw, email);
				}
			}
		});
	}

	/**
	 * Checks the fields in a fixed order and stops at the first failure, putting the error and
	 * focus on that field only. Old and new passwords must be non-blank with a trimmed length of 6
	 * to 12: "abc" fails the range check and "abcdef" passes. The confirmation must equal the new
	 * password exactly, spaces included.
	 */
	private boolean isValidate() {
		if (oldpwd.getText().toString().trim().length() == 0) {
			oldpwd.setError(getString(R.string.dev_msg_name_null));
			oldpwd.requestFocus();
			return false;
		}
		if (oldpwd.getText().toString().trim().length() > 12
				|| oldpwd.getText().toString().trim().length() < 6) {
			oldpwd.setError(getString(R.string.passworderror));
			oldpwd.requestFocus();
			return false;
		}
		if (newpwd.getText().toString().trim().length() == 0) {
			newpwd.setError(getString(R.string.dev_msg_name_null));
			newpwd.requestFocus();
			return false;
		}
		if (newpwd.getText().toString().trim().length() > 12
				|| newpwd.getText().toString().trim().length() < 6) {
			newpwd.setError(getString(R.string.passworderror));
			newpwd.requestFocus();
			return false;
		}
		if (!confirmnewpwd.getText().toString()
				.equals(newpwd.getText().toString())) {
			confirmnewpwd.setError(getString(R.string.pwdconfirmerror));
			confirmnewpwd.requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * The result goes in arg1 and the requester in obj, and the UIHelper travels as a Serializable
	 * under "uihelper". It is called from the worker thread, so it posts to the static handler
	 * instead of touching views.
	 */
	private void sendUpdateResult(int resultint) {
		Message msg = new Message();
		msg.what = 1017;
		msg.arg1 = resultint;
		msg.obj = AcUpdateUser.this;
		Bundle b = new Bundle();
		b.putSerializable("uihelper", uiHelper);
		msg.setData(b);
		MyHandler.mHandler.sendMessage(msg);
	}

	private void update(final String oldpw, final String newpw,
			final String email) {
		uiHelper = new UIHelper(AcUpdateUser.this, getResources().getString(
				R.string.updateuser));
		uiHelper.showDialogForLoading();
		// Read here, not on the worker: FgMyhome loaded first on the worker would bind its handler
		// to the worker's looper, which quits when the request is done.
		final String sessionid = FgMyhome.sessionid;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Gives the worker its own looper, so any Handler created on this thread has one
				// to bind to.
				Looper.prepare();

				final URL url;
				try {
					// Each value is URL-encoded as UTF-8. String.valueOf turns a null, such as a
					// missing email extra, into the text null instead of throwing.
					String path = "https://account-service.example/UserAccount/editPasswd.php"
							+ "?userName=" + URLEncoder.encode(String.valueOf(email), "UTF-8")
							+ "&oldPasswd=" + URLEncoder.encode(String.valueOf(oldpw), "UTF-8")
							+ "&newPasswd=" + URLEncoder.encode(String.valueOf(newpw), "UTF-8");
					url = new URL(path);
					final HttpURLConnection mHttpURLConnection = (HttpURLConnection) url
							.openConnection();
					mHttpURLConnection.addRequestProperty("Cookie",
							sessionid);
					// Only the read wait is capped, at 5 seconds, and getResponseCode blocks this
					// thread until the server answers.
					mHttpURLConnection.setReadTimeout(5000);
					final int responseCode = mHttpURLConnection
							.getResponseCode();

					if (200 == responseCode) {
						InputStream inputStream = mHttpURLConnection
								.getInputStream();
						try {
							String resultStr = Utility.parseXML(inputStream,
									"editPwdRetValue");
							// A missing tag gives null and maps to -110, the same code sent for a
							// non-200 status.
							int resultint = resultStr == null ? -110 : Integer
									.parseInt(resultStr);
							// the shared handler shows the result and closes the loading dialog
							sendUpdateResult(resultint);

						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							inputStream.close();
						}
					} else {
						sendUpdateResult(-110);
					}
					mHttpURLConnection.disconnect();
					// Quitting before loop makes loop return at once, so the thread ends instead
					// of waiting on its looper.
					Looper.myLooper().quit();
					Looper.loop();
				} catch (IOException e1) {
					e1.printStackTrace();
					// An I/O failure while opening, reading the status or closing also sends -110,
					// so the handler gets a result on this path too.
					sendUpdateResult(-110);
				}
			}
		}).start();

	}
	
}
