/*
 * Shows one device's stored details, lets the user edit its name, user name and password, and
 * offers three remote actions: update, delete and upgrade check. Update and delete run as
 * AsyncTasks that send a GET with the FgMyhome.sessionid cookie, parse an integer code from the
 * XML reply and toast the outcome, closing the screen on 0. The upgrade check runs on a plain
 * thread and passes its result to the main-thread handler, which opens a dialog whose positive
 * button downloads the file on another thread. The uiHelper field is shared: each action replaces
 * it before showing its loading dialog, and each completion hides whichever helper was stored
 * last.
 */
package com.quavotec.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bean.DevInfo;
import com.quavotec.R;
import com.quavotec.bean.DevUpgrade;
import com.quavotec.fragment.FgMyhome;
import com.quavotec.utils.ToastUtil;
import com.quavotec.utils.UIHelper;
import com.quavotec.utils.Utility;
import com.quavotec.utils.Utils;
import com.quavotec.widget.CustomDialog_upgrade;
import com.utils.LogOut;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;

public class AcDeleteDEV extends Activity implements View.OnClickListener {

	private TextView tv_devSerial;
	private EditText devName,userName,uPassword;
	private TextView devQuality,Hversion,SWversion;
	private Button deletebtn,upgradebtn;
	private ImageView leftbcak,nabigation_update;
	/**
	 * Device read from the "devinfo" extra; edits are written into this same object before the
	 * update task starts.
	 */
	private DevInfo devinfo;
	UIHelper uiHelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_deletedev);
		// getExtras() has to return a bundle here, so the screen must be started with extras; a
		// missing "devinfo" entry leaves devinfo null, which initData tolerates.
		devinfo = (DevInfo) getIntent().getExtras().getSerializable("devinfo");
		// Views must be bound before initData fills them and before listeners are attached to
		// them.
		findViewByIds();
		initData();
		setListeners();
	}

	private void findViewByIds() {
		tv_devSerial = (TextView) findViewById(R.id.acdelete_devSerial_value);
		devName = (EditText) findViewById(R.id.acdelete_devName_value);
		userName = (EditText) findViewById(R.id.acdelete_userName_value);
		uPassword = (EditText) findViewById(R.id.acdelete_uPassword_value);
		devQuality = (TextView) findViewById(R.id.acdelete_devQuality_value);
		Hversion = (TextView) findViewById(R.id.acdelete_Hversion_value);
		SWversion = (TextView) findViewById(R.id.acdelete_SWversion_value);
		leftbcak = (ImageView) findViewById(R.id.acdelete_title_leftbcak);
		nabigation_update = (ImageView) findViewById(R.id.acdelete_nabigation_update);
		deletebtn = (Button) findViewById(R.id.acdelete_delbtn);
		upgradebtn = (Button) findViewById(R.id.acdelete_upgradebtn);
	}
	
	private void initData() {
		if(devinfo != null){
			tv_devSerial.setText(devinfo.getDevSerial());
			devName.setText(devinfo.getDevName());
			userName.setText(devinfo.getDevUsername());
			uPassword.setText(devinfo.getDevPassword());
			devQuality.setText("0");
		}
	}
	
	private void setListeners() {
		deletebtn.setOnClickListener(this);
		upgradebtn.setOnClickListener(this);
		leftbcak.setOnClickListener(this);
		nabigation_update.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.acdelete_title_leftbcak:
			finish();
			break;
		case R.id.acdelete_nabigation_update:
			// Field values are read first, but the device object changes only after isValidate
			// passes, so a rejected edit leaves it untouched.
			String pw = uPassword.getText().toString();
			String userN = userName.getText().toString();
			String name = devName.getText().toString();
			if(isValidate()){
				devinfo.setDevUsername(userN);;
				devinfo.setDevPassword(pw);
				devinfo.setDevName(name);
				// The task gets the same mutated object, so devinfo already holds the new values
				// even if the server rejects them.
				new UpdateDevInfoTask(this,devinfo).execute();
			}
			break;
		case R.id.acdelete_upgradebtn:
			//点击查询版本更新
			uiHelper = new UIHelper(AcDeleteDEV.this, getResources().getString(R.string.upgrade));
			uiHelper.showDialogForLoading();
			new Thread( new Runnable() {
				@Override
				public void run() {
					try {
						// Runs off the main thread; the reply body is parsed into a DevUpgrade
						// using the locale's language code, e.g. "en".
						URL url = new URL("https://www.firmware-host.example/upgrade.html");
						
						HttpURLConnection conn = (HttpURLConnection) url
								.openConnection();
						conn.addRequestProperty("Cookie", FgMyhome.sessionid);
						conn.setConnectTimeout(5000);
						conn.setRequestMethod("GET");
						// A non-200 status and an IOException both end as message 1032, so the
						// handler shows one failure toast for either case.
						int responsecode = conn.getResponseCode();
						if (responsecode == HttpURLConnection.HTTP_OK) {
							InputStream inputStream = conn.getInputStream();
							String jsonstring = Utils.readMyInputStream(inputStream);
							DevUpgrade devUpgrade = Utils.getJsonOBJ(jsonstring,getResources().getConfiguration().locale.getLanguage());
							Message msg = new Message();
							msg.what = 1031;
							msg.obj = devUpgrade;
							// Message 1031 carries the parsed DevUpgrade to the handler, which
							// runs on the main thread and may touch views.
							handler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = 1032;
							handler.sendMessage(msg);
						}
					} catch (IOException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(1032);
					}
				}
			}).start();
			break;
		case R.id.acdelete_delbtn:
			new DeleteDevInfoTask(this,devinfo).execute();
			break;
		}
	}
	
	/**
	 * Created with the activity on the main thread, so it runs there; both branches first close
	 * the loading dialog opened in onClick.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1032:
				uiHelper.hideDialogForLoading();
				ToastUtil.showToast(AcDeleteDEV.this, getResources().getString(R.string.getupgradefailed));
				break;
			case 1031:
				uiHelper.hideDialogForLoading();
				DevUpgrade devUpgrade = (DevUpgrade) msg.obj;
				exitDialog(devUpgrade);
				break;
			}
		}
	};
		
	//开启一个对话框显示一下升级的内容
		protected void  exitDialog(DevUpgrade devUpgrade){
			// Builds a content view with the new version and one TextView per change entry, then
			// splices it into the custom dialog.
			LayoutInflater inflater = LayoutInflater.from(AcDeleteDEV.this);
			View view = inflater.inflate(R.layout.custom_dialog_layout_upgrade, null);
			LinearLayout layout = (LinearLayout) view.findViewById(R.id.customdialoghint_lltcontent);
			TextView upgrade_version_textview = (TextView) view.findViewById(R.id.upgrade_version);
			upgrade_version_textview.setText(getResources().getString(R.string.upgradeversion)+devUpgrade.getSoftwareVersion());
			
			final String commentaddress = devUpgrade.getSoftwareUrl();
			//当前的消息数量
			List<String> modifylist = devUpgrade.getModify();
			// An empty change list adds no rows; the version line and buttons still appear.
			int messageNum = modifylist.size();
			for(int i=0;i<messageNum;i++){
				TextView message = new TextView(AcDeleteDEV.this);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.leftMargin = getResources().getDimensionPixelSize(R.dimen.upgrademessageleft);
				lp.topMargin = getResources().getDimensionPixelSize(R.dimen.upgrademessagetop);
				message.setLayoutParams(lp);
				message.setText(modifylist.get(i));
				layout.addView(message);
			}
			CustomDialog_upgrade.Builder builder = new CustomDialog_upgrade.Builder(AcDeleteDEV.this);
			builder.setMessage(getString(R.string.hintcontent))
			   .setNegativeButton(getString(R.string.cancle), new DialogInterface.OnClickListener() {
				   public void onClick(DialogInterface dialog, int id) {
					   dialog.dismiss();
				   }
			   })
			   .setPositiveButton(getString(R.string.positive), new DialogInterface.OnClickListener(){
				   public void onClick(DialogInterface dialog, int which) {
					   downLoadFile(commentaddress);
				   }
			   	});
			CustomDialog_upgrade customDialog = builder.create();
			((android.view.ViewGroup) customDialog.findViewById(R.id.dialog_message).getParent()).addView(view, 1);
			customDialog.show();
		}
		
	//下载文件
		public void downLoadFile(final String address){
			// Streams the file at address to disk on a new thread, creating the parent directory
			// first because FileOutputStream fails without it.
			new Thread(new Runnable() {
				@Override
				public void run() {
					InputStream is = null;;
					OutputStream os = null;;
					try {
						File file = new File("ThisLink/UpgradeFile");
						if(!file.getParentFile().exists()){
							file.getParentFile().mkdirs();
						}
						URL url = new URL(address);
						URLConnection connect = url.openConnection();
						is = connect.getInputStream();
						// Copies in 1024-byte chunks until read returns -1; a 2500-byte file is
						// written as 1024, 1024 and 452 bytes.
						byte buffer[] = new byte[1024];
						int temp = 0;
						os = new FileOutputStream(file);
						while((temp = is.read(buffer))!= -1){
							os.write(buffer,0,temp);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}finally{
						// Each stream is closed only if it was opened; errors are only printed, so
						// the caller gets no signal of success or failure.
						try {
							if(is!=null)
							is.close();
							if(os!=null)
							os.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}).start();
			
		}
	/**
	 * Checks the name before the user name, so only one error is flagged at a time;
	 * whitespace-only input counts as blank, and the password may be empty.
	 */
	private boolean isValidate() {

		if (devName.getText().toString().trim().length() == 0) {
			devName.setError(getString(R.string.dev_msg_name_null));
			devName.requestFocus();
			return false;
		} else if (userName.getText().toString().trim().length() == 0) {
			userName.setError(getString(R.string.userName_null));
			userName.requestFocus();
			return false;
		}
		return true;
	}

	// Encodes a value for use as a URL query parameter
	private static String encodeParam(String value) {
		// Null becomes the literal text "null" rather than an empty parameter; other values are
		// form-encoded as UTF-8, so "my cam" becomes "my+cam".
		if (value == null) {
			return "null";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
	
	
	/**
	 * 云端修改用户设备信息
	 * 
	 */
	class UpdateDevInfoTask extends AsyncTask<Void, Void, Integer> {
		DevInfo mDevinfo;
		Context mCtx;

		public UpdateDevInfoTask(Context ctx, DevInfo devInfo) {
			this.mCtx = ctx;
			this.mDevinfo = devInfo;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Replaces the shared helper so that onPostExecute hides this task's dialog.
			uiHelper = new UIHelper(mCtx, getResources().getString(R.string.updateing));
				uiHelper.showDialogForLoading();
		}

		@Override
		protected Integer doInBackground(Void... params) {

			String path = "https://account-service.example/UserAccount/deviceEdit.php?cmd=update&deviceName="
					+ encodeParam(mDevinfo.getDevName())
					+ "&deviceUID="
					+ encodeParam(mDevinfo.getDevSerial())
					+ "&devicePwd="
					+ encodeParam(mDevinfo.getDevPassword());
			// -110 remains when the status is not 200, the XML cannot be parsed or the URL is
			// malformed; onPostExecute shows no toast for it.
			int result = -110;
			HttpURLConnection conn = null;
			try {
				URL url = new URL(path);
				conn = (HttpURLConnection) url
						.openConnection();
				conn.addRequestProperty("Cookie", FgMyhome.sessionid);
				conn.setReadTimeout(5000);
				int responsecode = conn.getResponseCode();
				if (200 == responsecode) {
					InputStream inStream = conn.getInputStream();
					try {
						result = Integer.parseInt(Utility.parseXML(inStream,
								"updateRetValue"));
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						try {
							inStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			} catch (IOException e) {
				// Any network failure maps to 1026, which is shown as the timeout toast.
				result = 1026;
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}

			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			// 0 refreshes the device list through FgMyhome.getDevList and closes the screen; -1,
			// -2 and 1026 each show their own toast.
			if (result == -1) {
				ToastUtil.showToast(mCtx, mCtx.getResources().getString(R.string.updatelose));
			} else if (result == 0) {
				ToastUtil.showToast(mCtx, mCtx.getResources().getString(R.string.udatesuccess));
				FgMyhome.getDevList(mCtx);
				finish();
			} else if (result == -2) {
				ToastUtil.showToast(mCtx, mCtx.getResources().getString(R.string.devnotfind));
			} else if (result == 1026) {
				ToastUtil.showToast(mCtx, mCtx.getResources().getString(R.string.operatetimeout));
			}
			// Runs for every result, including unlisted ones such as -110, so the loading dialog
			// always closes.
			uiHelper.hideDialogForLoading();
		}

	}
	
	/**
	 * 
	 * 删除云端设备
	 * 
	 */
	class DeleteDevInfoTask extends AsyncTask<Void, Void, Integer> {
		DevInfo mDevinfo;
		Context mCtx;

		public DeleteDevInfoTask(Context ctx, DevInfo devInfo) {
			this.mCtx = ctx;
			this.mDevinfo = devInfo;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			uiHelper = new UIHelper(mCtx, getResources().getString(R.string.deleteing));
			uiHelper.showDialogForLoading();
		}

		@Override
		protected Integer doInBackground(Void... params) {

			String path = "https://account-service.example/UserAccount/deviceEdit.php?cmd=delete&deviceUID="
					+ encodeParam(mDevinfo.getDevSerial());
			// Same result convention as the update task, but the reply code is read from the
			// deleteRetValue tag.
			int result = -110;
			try {
				URL url = new URL(path);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.addRequestProperty("Cookie", FgMyhome.sessionid);
				conn.setReadTimeout(5000);
				int responsecode = conn.getResponseCode();
				if (200 == responsecode) {
					InputStream inStream = conn.getInputStream();
					try {
						result = Integer.parseInt(Utility.parseXML(inStream,
								"deleteRetValue"));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			} catch (IOException e) {
				result = 1026;
			}

			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			LogOut.i("ddd", "result:" + result);
			if (result == -1) {
				ToastUtil.showToast(mCtx, mCtx.getResources().getString(R.string.deletelose));
			} else if (result == 0) {
				ToastUtil.showToast(mCtx, mCtx.getResources().getString(R.string.deletesuccess));
				FgMyhome.getDevList(mCtx);
				finish();
				
			} else if (result == -2) {
				ToastUtil.showToast(mCtx, mCtx.getResources().getString(R.string.devnotfind));
			} else if (result == 1026) {
				ToastUtil.showToast(mCtx, mCtx.getResources().getString(R.string.operatetimeout));
			}
			uiHelper.hideDialogForLoading();
		}

	}
	
}
