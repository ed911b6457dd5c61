/*
 * Runs a phone-number registration screen. The register button checks the phone, SMS code and a
 * password typed twice, in that order, then calls echoRegister. On success, echoRegister stores
 * the phone in Userinfo and calls register, which sends a second HTTP POST whose password is
 * derived from the phone number and which finishes the activity once a result code is parsed. The
 * code button calls countDown, which asks for an SMS and runs a countdown on the shared
 * timeRemaining field. SMS failure callbacks set timeRemaining to 0, and the end of the countdown
 * sets it back to 60. The sessionId cookie is filled by getVerificationCode and sent by register.
 */
package com.quavotec.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quavotec.R;
import com.quavotec.echo.bean.SendSmsReq;
import com.quavotec.echo.bean.SendSmsResp;
import com.quavotec.echo.bean.SignUpReq;
import com.quavotec.echo.bean.SignUpResp;
import com.quavotec.echo.http.Callback;
import com.quavotec.echo.http.HmacSha;
import com.quavotec.echo.http.Response;
import com.quavotec.echo.http.ServerApi;
import com.quavotec.echo.userinfo.Userinfo;
import com.quavotec.interfaces.AsyncTask;
import com.quavotec.utils.AsyncTaskUtil;
import com.quavotec.utils.ToastUtil;
import com.quavotec.utils.Utility;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity{

	private static final String TAG = "RegisterActivity";

	EditText phoneET;

	TextView phoneHintTV;

	EditText verificationCodeET;

	Button verficationCodeBtn;

	EditText passwd1ET;

	EditText passwd2ET;

	Button registerBtn;

	/**
	 * Holds the Set-Cookie values collected in getVerificationCode and sent as the Cookie header
	 * in register; it stays null unless getVerificationCode has received cookies.
	 */
	private String sessionId;

	/**
	 * Seconds left before another code can be requested. A value of 60 means idle, which is what
	 * countDown checks. It is decremented by the countdown loop and reset by the SMS callbacks and
	 * onResult, hence volatile.
	 */
	private volatile int timeRemaining = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		setTitle(getString(R.string.register));
		initView();
	}

	private void initView(){
		phoneET = (EditText) findViewById(R.id.phone_et);
		phoneHintTV = (TextView) findViewById(R.id.phone_hint_tv);
		verificationCodeET = (EditText) findViewById(R.id.verification_code_et);
		verficationCodeBtn = (Button) findViewById(R.id.verification_code_hint_btn);
		passwd1ET = (EditText) findViewById(R.id.password);
		passwd2ET = (EditText) findViewById(R.id.passwd_2_et);
		registerBtn = (Button) findViewById(R.id.register_btn);
		phoneHintTV.setVisibility(View.GONE);
		registerBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The checks short-circuit, so only the first failing check shows its toast; the
				// invitation code is always passed as an empty string.
				if(isPhone(phoneET.getText().toString())) {
					if (isVerificationCode(verificationCodeET.getText().toString())) {
						if (isPasswd(passwd1ET.getText().toString(), passwd2ET.getText().toString()))
							echoRegister(passwd1ET.getText().toString(), phoneET.getText().toString(), verificationCodeET.getText().toString(), "");
					}
				}
			}
		});

		verficationCodeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// countDown itself sends the SMS request, so an invalid number sends nothing and
				// starts no timer.
				if(isPhone(phoneET.getText().toString())) {
					countDown();
				}
			}
		});
	}

	/**
	 * Length is checked before the pattern, and each failure shows its own toast. For example,
	 * "1381234567" (10 digits) fails the length check, while "12012345678" has 11 digits but fails
	 * the pattern because its prefix "12" is not listed.
	 */
	public boolean isPhone(String phoneString){
		if(phoneString.length() != 11) {
			ToastUtil.showToast(RegisterActivity.this, "手机号应为11位数");
			return false;
		}
		// One of the listed prefixes followed by exactly eight digits.
		String testString =  "^((13[0-9])|(14[5,7,9])|(15([0-3]|[5-9]))|(166)|(17[0,1,3,5,6,7,8])|(18[0-9])|(19[8|9]))\\d{8}$";
		Pattern pattern = Pattern.compile(testString);
		Matcher matcher = pattern.matcher(phoneString);
		if(!matcher.matches()){
			ToastUtil.showToast(RegisterActivity.this,"请填入正确的手机号");
			return false;
		}
		return matcher.matches();
	}

	/**
	 * Any non-empty string passes; the code's format is not checked here.
	 */
	public boolean isVerificationCode(String codeString){
		if(codeString!= null && codeString.length()>0){
			return true;
		}
		ToastUtil.showToast(RegisterActivity.this,"请输入短信验证码");
		return false;
	}

	/**
	 * Length is tested before equality, so "abc12" shows the minimum-length toast even if the
	 * confirmation differs.
	 */
	public boolean isPasswd(String passwd1,String passwd2){
		if(passwd1 != null && passwd1.length() >=6){
			if(!passwd1.equals(passwd2)){
				ToastUtil.showToast(RegisterActivity.this,"您输入的两次密码不一样，请重新输入");
				return false;
			}
			return true;
		}
		ToastUtil.showToast(RegisterActivity.this,"请输入不少于6个字符的密码");
		return false;
	}


	public void register(final String phone, final String email) {
		// The password sent by this call is derived from the phone number alone, not from the
		// password the user typed.
		final String pwd = HmacSha.hmacPasswd(phone);
		Log.i(TAG,"register 摄像头密码 ： ***");
		AsyncTaskUtil.asyncTask(new AsyncTask<Void,Void,Integer>() {
			@Override
			public void onPreExecute() {

			}

			@Override
			public Integer onBack(Void params) {
				String registerPath = "https://accounts.example/UserAccount/register.php?account=" + phone + "&password=" + pwd + "&email=";
				// The derived password is masked before the URL is logged.
				Log.i(TAG,"register path ："+registerPath.replace("&password=" + pwd, "&password=***"));
				HttpURLConnection conn = null;
				Integer retValue = null;
				try {
					Log.i(TAG,"register start...");
					conn = (HttpURLConnection) new URL(registerPath).openConnection();
					conn.setConnectTimeout(5000);
					conn.addRequestProperty("Cookie", sessionId);
					conn.setReadTimeout(5000);
					conn.setRequestMethod("POST");
					if (200 == conn.getResponseCode()) {
						InputStream is = conn.getInputStream();
						try {
							// If the tag is missing or not numeric, parseInt throws, the catch
							// below logs it, and retValue stays null.
							retValue = Integer.parseInt(Utility.parseXML(is, "registerRetValue"));
							if (retValue == 0) {
								Log.i(TAG,"register 注册成功 ");
							} else if ( retValue == -1) {
                                Log.i(TAG, "register 账号已经存在");
                            } else if (retValue == -2) {
								Log.i(TAG,"register 邮箱账号已经存在 ");
							}
						} catch (Exception e2) {
							e2.printStackTrace();
							Log.i(TAG,"register e2 : "+e2.toString());
						} finally {
							// An IOException from close goes to the outer catch, which logs it;
							// retValue keeps whatever was already parsed.
							is.close();
						}
					}else{
						Log.i(TAG,"register conn.getResponseCode() : "+conn.getResponseCode());
					}
				} catch (IOException e3) {
					e3.printStackTrace();
					Log.i(TAG,"register e3 : "+e3.toString());
				} finally {
					if (conn != null) conn.disconnect();
				}

				return retValue;
			}

			@Override
			public void onResult(Integer t) {
				// Any parsed code finishes the screen, including -1 and -2; only a non-200
				// response, an I/O error or a parse failure (all of which leave null) keeps it
				// open.
				if(t!=null){
					finish();
				}
			}
		});
	}

	private void echoRegister(String passwd, final String phone, String verifycode, String invocode) {
		// The account name is the phone number with "a" in front.
		SignUpReq req = new SignUpReq("a"+phone, passwd, phone, verifycode,invocode);
		Log.i(TAG, req.toString());
		ServerApi.getInstance().singUp(req, new Callback() {
			@Override
			public void onSuccess(Response response) {
				SignUpResp res = new Gson().fromJson(response.data, SignUpResp.class);

				// This runs for every onSuccess response; the parsed body is not checked first.
				Userinfo.getInstance().setPhone(phone);

				register(phone, "");
				ToastUtil.showToast(RegisterActivity.this,getResources().getString(R.string.registersuccess));
			}

			@Override
			public void onFail(Response response) {
				ToastUtil.showToast(RegisterActivity.this, "注册失败");
			}

			@Override
			public void onError(Throwable e) {
				ToastUtil.showToast(RegisterActivity.this, "注册失败");
			}
		});
	}

	/**
	 * Asks for an SMS code. A reply that is not OK shows the account-exists toast. On failure or
	 * error, timeRemaining is set to 0 so the running countdown stops and the button can be used
	 * again.
	 */
	private void echoGetVerificationCode(final String phone) {
		SendSmsReq req = new SendSmsReq(phone);
		Log.i(TAG, req.toString());
		ServerApi.getInstance().sendSms(req, new Callback() {
			@Override
			public void onSuccess(Response response) {
				SendSmsResp res = new Gson().fromJson(response.data, SendSmsResp.class);
				if (!res.isOk()){
					ToastUtil.showToast(RegisterActivity.this,getResources().getString(R.string.accountexist));
				}
			}

			@Override
			public void onFail(Response response) {
				// Locks the same monitor as the decrement in countDown, so the reset cannot fall
				// between its check and its decrement.
				synchronized (RegisterActivity.this) {
					timeRemaining = 0;
				}
			}

			@Override
			public void onError(Throwable e) {
				synchronized (RegisterActivity.this) {
					timeRemaining = 0;
				}
			}
		});

	}

	private void getVerificationCode(final String phone){

		AsyncTaskUtil.asyncTask(new AsyncTask() {
			@Override
			public void onPreExecute() {

			}

			@Override
			public Object onBack(Object params) {
				String registerPath = "https://accounts.example/UserAccount/registerSms.php?cmd=send&account="+phone;
				HttpURLConnection conn = null;
				try {
					Log.i(TAG,"getVerificationCode start...");
					conn = (HttpURLConnection) new URL(registerPath).openConnection();
					conn.setConnectTimeout(5000);
					conn.setReadTimeout(5000);
					conn.setRequestMethod("POST");

					Map<String, List<String>> headerFields = conn.getHeaderFields();

					if (headerFields!=null && headerFields.size()>0)
					{
						// Every Set-Cookie value is appended with no separator, so after the loop
						// sessionId holds all of them joined.
						List<String> cookies =  headerFields.get("Set-Cookie");
						StringBuilder sbs = new StringBuilder();
						if (cookies!=null){
							for (String cookie :cookies)
							{
								sbs.append(cookie);
								sessionId = sbs.toString();
							}
						}
					}
					if (200 == conn.getResponseCode()) {
						InputStream is = conn.getInputStream();
						try {
							Integer retValue = Integer.parseInt(Utility.parseXML(is, "RetValue"));
							if (retValue == 0) {
								Log.i(TAG," 验证码请求成功 ");
							} else if (retValue == 1) {
								Log.i(TAG,"register 账号已经存在");
								ToastUtil.showToastLong(RegisterActivity.this,"账号已存在");
							}else if (retValue == 2) {
								Log.i(TAG,"验证码获取失败 ");
								ToastUtil.showToastLong(RegisterActivity.this,"获取验证码失败");
							}
						} catch (Exception e2) {
							e2.printStackTrace();
							Log.i(TAG,"getVerificationCode e2 : "+e2.toString());
						} finally {
							is.close();
						}
						// This is logged for every 200 response, whatever RetValue was.
						Log.i(TAG,"获取验证码成功  onSuccess");
					}else{
						Log.i(TAG,"getVerificationCode conn.getResponseCode() : "+conn.getResponseCode());
					}
				} catch (IOException e3) {
					e3.printStackTrace();
					Log.i(TAG,"getVerificationCode e3 : "+e3.toString());
				} finally {
					if (conn != null) conn.disconnect();
				}

				return null;
			}

			@Override
			public void onResult(Object t) {

			}
		});
	}


	private void countDown(){
		// a new countdown only starts once the previous one has reset to 60
		if(timeRemaining >= 60){
			AsyncTaskUtil.asyncTask(new AsyncTask<Void,Integer,Void>() {
				@Override
				public void onPreExecute() {
					// The SMS request goes out before the background loop starts, and the button
					// first shows 60.
					echoGetVerificationCode(phoneET.getText().toString());
					updateProgress(timeRemaining);
				}

				@Override
				public Void onBack(Void params) {
					// The value is checked again under the lock because a failure callback may set
					// it to 0 at any time, so it never goes below 0. Each pass takes about one
					// second, so a full countdown lasts about 60 seconds. If a reset happens
					// during a sleep, the next report shows 0 and the loop ends.
					while (timeRemaining>0){
						synchronized (RegisterActivity.this) {
							if (timeRemaining > 0) --timeRemaining;
						}
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						updateProgress(timeRemaining);
					}
					return null;
				}

				@Override
				public void onResult(Void t) {
					verficationCodeBtn.setText(getResources().getString(R.string.regain_verification_code_2));
					// Setting 60 again opens the guard in countDown for the next request.
					timeRemaining = 60;
				}

				@Override
				public void onProgress(Integer progress) {
					String originText = getResources().getString(R.string.regain_verification_code);

					// The remaining seconds are formatted into the regain_verification_code string
					// resource.
					verficationCodeBtn.setText(String.format(originText,progress));
				}
			});
		}
	}
}
