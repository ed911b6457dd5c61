/*
 * Runs the sign-up form: isValidate checks the fields in order, and register posts them to the
 * account server on a worker thread while a loading dialog is shown. That thread prepares its own
 * Looper and ends in Looper.loop(), which returns only once something quits the looper. Refusals
 * and error paths quit it at once; for a registered account, the callbacks of the echo sign-up
 * made in echoRegister quit it. Results reach MyHandler.mHandler as messages with what 1015, the
 * activity in obj and the UIHelper in the bundle.
 */
package com.quavotec.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavotec.R;
import com.quavotec.echo.bean.SignUpReq;
import com.quavotec.echo.bean.SignUpResp;
import com.quavotec.echo.http.Callback;
import com.quavotec.echo.http.HmacSha;
import com.quavotec.echo.http.Response;
import com.quavotec.echo.http.ServerApi;
import com.quavotec.echo.userinfo.Userinfo;
import com.quavotec.utils.MyHandler;
import com.quavotec.utils.UIHelper;
import com.quavotec.utils.Utility;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Registration screen. It validates the form, posts the account to the account server, and on a
 * parsed reply hands the result to MyHandler, after registering the phone with the echo server
 * when the account was registered.
 */
public class AcRegist extends Activity implements View.OnClickListener{

	private static final String TAG = "AcRegist";
	private ImageView title_left_image;
	private TextView title_center;
	private EditText et_email,et_pwd,et_pwd_confirm,et_nickName,et_phone;
	private Button btn_save;
	/**
	 * Set by each register call before its thread starts, and put into every result bundle under
	 * "uihelper".
	 */
	UIHelper uiHelper;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		findViews();
	    setListeners();
	    initData();
	}

	private void findViews() {
		title_left_image=(ImageView)findViewById(R.id.title_left_image);
		title_center=(TextView)findViewById(R.id.title_center);
		et_email=(EditText)findViewById(R.id.register_email);
		et_pwd=(EditText)findViewById(R.id.register_password);
		et_pwd_confirm=(EditText)findViewById(R.id.register_password_confirm);
		et_nickName=(EditText)findViewById(R.id.register_nickname);
		et_phone=(EditText)findViewById(R.id.register_phone);
		btn_save=(Button)findViewById(R.id.btnSave);
	}
	
	private void setListeners(){
		title_left_image.setOnClickListener(this);
		btn_save.setOnClickListener(this);
	}
	
	private void initData(){
		title_center.setText(R.string.register);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_left_image:
			this.finish();
			break;
		case R.id.btnSave:
			if(isValidate()){
				register(et_email.getText().toString(),et_pwd.getText().toString(),et_phone.getText().toString(),et_nickName.getText().toString());
			}
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * The email is sent both as the account and as the email field. Phone and nickname are not in
	 * the POST body and travel only in the bundle of a parsed reply. The caller returns at once,
	 * and the outcome arrives later through MyHandler.
	 */
	public void register(final String email, final String pwd, final String phone, final String nickname){
		uiHelper = new UIHelper(AcRegist.this,getResources().getString(R.string.registering));
		uiHelper.showDialogForLoading();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The worker needs its own Looper for three reasons: echoRegister captures it, its
				// callbacks can end the Looper.loop() below, and the quit calls on the failure
				// paths have a looper to act on.
				Looper.prepare();
				String urlstr = null;
				urlstr = "https://account.example/UserAccount/register.php";
				String body = "account=" + encodeParam(email) + "&password="
						+ encodeParam(pwd) + "&email=" + encodeParam(email);
				URL url = null;
				try {
					Log.i(TAG, "register start...");
					url = new URL(urlstr);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();

					// Both timeouts are 5 seconds. A timeout raises IOException, which lands in
					// the outer catch and is reported as -110.
					conn.setConnectTimeout(5000);
					conn.setReadTimeout(5000);
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded; charset=UTF-8");
					// The body is written as UTF-8 to match the charset in the Content-Type.
					// Closing in finally releases the stream even when write fails, and that
					// IOException still reaches the outer catch.
					OutputStream outputStream = conn.getOutputStream();
					try {
						outputStream.write(body.getBytes("UTF-8"));
						outputStream.flush();
					} finally {
						outputStream.close();
					}
					// Only HTTP 200 is parsed. Any other status is logged and reported as -110.
					if (200 == conn.getResponseCode()) {
						// response xml data
						InputStream inputStream = conn.getInputStream();
						try {
							String valueFromXML = Utility.parseXML(inputStream,
									"registerRetValue");
							// A missing or non-numeric registerRetValue throws here. The inner
							// catch reports it as -110, and echoRegister does not happen.
							int registerRetValue = Integer
									.parseInt(valueFromXML);
							// The message is built before the echo sign-up, so its bundle carries
							// the credentials whatever that sign-up does.
							Message message = new Message();
							message.what = 1015;
							message.arg1 = registerRetValue;
							message.obj = AcRegist.this;
							Bundle bundle = new Bundle();
							bundle.putString("email", email);
							bundle.putString("pwd", pwd);
							bundle.putString("phone",phone);
							bundle.putString("nickname",nickname);
							bundle.putSerializable("uihelper", uiHelper);
							message.setData(bundle);
							Log.i(TAG, "register 注册成功 ");
							// The echo sign-up and setPhone run only for a registered account (0),
							// before the message is posted; a refusal ends the loop at once.
							if (registerRetValue == 0) {
								echoRegister(email,phone);
								Userinfo.getInstance().setPhone(phone);
							} else {
								// Quitting before loop() is reached makes Looper.loop() return
								// right away, so the thread ends after posting the message.
								Looper.myLooper().quit();
							}
							// For a registered account, this is sent once echoRegister has
							// returned.
							MyHandler.mHandler.sendMessage(message);

						} catch (Exception e) {
							e.printStackTrace();
							Log.i(TAG, "register e2 : " + e.toString());
							sendRegisterResult(-110);
							Looper.myLooper().quit();
						}

					} else {
						Log.i(TAG, "register conn.getResponseCode() : "
								+ conn.getResponseCode());
						sendRegisterResult(-110);
						Looper.myLooper().quit();
					}
					// Blocks until the looper is quit: by the branches above on failure or
					// refusal, or by one of echoRegister's callbacks on success.
					Looper.loop();

				} catch (IOException e) {
					e.printStackTrace();
					Log.i(TAG, "register e3 : " + e.toString());
					sendRegisterResult(-110);
				}

			}
		}).start();
	}

	/**
	 * Failure form of the result message. It has the same what and obj as a parsed reply, but its
	 * bundle holds only the UIHelper, so the receiver finds no email, pwd, phone or nickname.
	 */
	private void sendRegisterResult(int result) {
		Message message = new Message();
		message.what = 1015;
		message.arg1 = result;
		message.obj = AcRegist.this;
		Bundle bundle = new Bundle();
		bundle.putSerializable("uihelper", uiHelper);
		message.setData(bundle);
		MyHandler.mHandler.sendMessage(message);
	}

	// URL-encodes a query parameter value
	private static String encodeParam(String value) {
		if (value == null) {
			return null;
		}
		// UTF-8 is a charset every Java platform must support, so the fallback to the raw value is
		// not expected to run.
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**注册到echo服务器
	  * @param account
	  * @param phone
	 */
	private void echoRegister(final String account, final String phone) {
		HmacSha.hmacName(account);
		// The HMAC is computed from the account string, not from the password typed in the form.
		String pwdHmac = HmacSha.hmacPasswd(account);

		// For example, the phone "13800000000" gives the user name "a13800000000", and the same
		// phone is also passed as its own field.
		SignUpReq req = new SignUpReq("a"+phone, pwdHmac, phone, "", "");
		// Captured on the worker thread that register prepared. Looper.quit may be called from any
		// thread, so the callbacks can end that loop wherever they run.
		final Looper looper = Looper.myLooper();
		Log.i(TAG, req.toString());
		ServerApi.getInstance().singUp(req, new Callback() {

			@Override
			public void onSuccess(Response response) {
				// Quitting comes first, so the worker's loop ends even if parsing the reply then
				// throws.
				looper.quit();
				SignUpResp rsp = new Gson().fromJson(response.data, SignUpResp.class);
				Userinfo.getInstance().setPhone(phone);
			}

			@Override
			public void onError(Throwable e) {
				looper.quit();
			}

			@Override
			public void onFail(Response response) {
				looper.quit();
			}

		}) ;
	}
	/**
	 * Stops at the first failing field, which gets the error text and the focus. The length rule
	 * uses trimmed text, but the confirm match and the sent password use the raw text. For
	 * example, "  abc123 " passes the 6 to 12 rule as 6 characters, and the confirm field must
	 * repeat the spaces.
	 */
	private boolean isValidate(){
		if(et_email.getText().toString().trim().length()==0){
			et_email.setError(getString(R.string.dev_msg_name_null));
			et_email.requestFocus();
			return false;
		}
		else if(!Utility.isEmail(et_email.getText().toString())){
			et_email.setError(getString(R.string.emailformaterror));
			et_email.requestFocus();
			return false;
		}
		else if(et_nickName.getText().toString().trim().length()==0){
			et_nickName.setError(getString(R.string.dev_msg_name_null));
			et_nickName.requestFocus();
			return false;
		}
		else if(Utility.nickName(et_nickName.getText().toString())){
			et_nickName.setError(getString(R.string.nicknameerror));
			et_nickName.requestFocus();
			return false;
		}
		else if(et_pwd.getText().toString().trim().length()==0){
			et_pwd.setError(getString(R.string.dev_msg_name_null));
			et_pwd.requestFocus();
			return false;
		}
		else if(! (et_pwd.getText().toString().trim().length() <= 12 &&
						   et_pwd.getText().toString().trim().length() >= 6 )) {
			et_pwd.setError(getString(R.string.passworderror));
			et_pwd.requestFocus();
			return false;
		}
		else if(!et_pwd_confirm.getText().toString().equals(et_pwd.getText().toString())){
			et_pwd_confirm.setError(getString(R.string.pwdconfirmerror));
			et_pwd_confirm.requestFocus();
			return false;
		}
		else if(et_phone.getText().toString().trim().length()==0){
			et_phone.setError(getString(R.string.dev_msg_name_null));
			et_phone.requestFocus();
			return false;
		}else if(!Utility.tel(et_phone.getText().toString().trim())){
			et_phone.setError(getString(R.string.phoneerror));
			et_phone.requestFocus();
			return false;
		}
		return true;
	}
	
}
