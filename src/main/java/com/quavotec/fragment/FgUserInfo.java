/*
 * Shows the signed-in user's email and phone, read from the hosting activity's intent extras, and
 * offers logout, a password-change screen and a button that opens the sliding menu. The extras
 * Bundle read during view setup is kept in bun and reused by the click handler and the logout
 * task. Logout runs LogoutUserTask, which sends the session cookie to a logout endpoint off the
 * main thread. On success it records the email in the local state table, clears the shared session
 * id, opens the login screen and finishes the activity.
 */
package com.quavotec.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavotec.R;
import com.quavotec.activity.AcLogin;
import com.quavotec.activity.AcUpdateUser;
import com.quavotec.helper.SQLiteDBHelperScene;
import com.quavotec.slidingmenu.lib.SlidingMenu;
import com.quavotec.utils.ToastUtil;
import com.quavotec.utils.UIHelper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class FgUserInfo extends Fragment implements View.OnClickListener{
	
	public SQLiteDBHelperScene dbHelper;
	private View view;
	private Button btn_logout;
	/**
	 * Supplied from outside through setSm; while it is null, tapping the title image does nothing.
	 */
	private SlidingMenu sm;
	private TextView title_center,tv_email,tv_phone,tv_nickname;
	private ImageView title_left_image;
	private RelativeLayout rl_changepwd;
	 /**
	  * Set in initData; onClick and LogoutUserTask read its "email" key, so they rely on the view
	  * having been built first.
	  */
	 Bundle bun;

	public SlidingMenu getSm() {
		return sm;
	}

	
	public void setSm(SlidingMenu sm) {
		this.sm = sm;
	}
	private Context mCtx;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		mCtx = getActivity();
		// The inflated view is cached in the field and reused when the fragment's view is created
		// again, so lookups and listeners in initeView run once per instance.
		if(view == null){
			initeView(inflater,container);
		}
		// A reused view may still be attached to its previous container, and Android throws
		// IllegalStateException when a view that has a parent is added again, so it is detached
		// first.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	public void initeView(LayoutInflater inflater,ViewGroup container){
		view = inflater.inflate(R.layout.user_info, container,false);
		findviewbyids();
		initData();
	}



	private void findviewbyids(){
		title_left_image = (ImageView)view.findViewById(R.id.title_left_image);
		btn_logout = (Button) view.findViewById(R.id.logout_btn);
		title_center = (TextView) view.findViewById(R.id.title_center);
		tv_email = (TextView) view.findViewById(R.id.user_email);
		tv_nickname = (TextView)view.findViewById(R.id.user_nickname);
		tv_phone = (TextView)view.findViewById(R.id.user_phone);
		rl_changepwd = (RelativeLayout)view.findViewById(R.id.user_changepwd);
	}
	
	private void initData(){
		btn_logout.setOnClickListener(this);
		rl_changepwd.setOnClickListener(this);
		title_left_image.setBackgroundResource(R.mipmap.title_back_main);
		title_left_image.setOnClickListener(this);
		title_center.setVisibility(View.VISIBLE);
		title_center.setText(R.string.user_info_title);
		bun =  getActivity().getIntent().getExtras();
		tv_email.setText(bun.getString("email"));
		tv_phone.setText(bun.getString("phone"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_image:
			if(sm!=null)
			    sm.showMenu();
			break;
		case R.id.logout_btn:
			// A null or empty email counts as not logged in: with no "email" extra, the notlogin
			// toast is shown and no request is sent.
			if(bun.getString("email")!=null&&!bun.getString("email").equals(""))
		       new LogoutUserTask(mCtx).execute();
			else{
				ToastUtil.showToast(getActivity(), getResources().getString(R.string.notlogin));
			}
			break;
		case R.id.user_changepwd:
			    Intent intent = new Intent(getActivity(),AcUpdateUser.class);
			    intent.putExtra("email", bun.getString("email"));
			    startActivity(intent);
			
			break;
		}
	}  
	
	class LogoutUserTask extends AsyncTask<Void, Void, Integer>{
		UIHelper uiHelper;
		Context ctx;
		
		public LogoutUserTask(Context mCtx) {
			this.ctx = mCtx;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The loading dialog stays up until onPostExecute, which hides it after whichever
			// status branch runs.
			uiHelper = new UIHelper(ctx,getResources().getString(R.string.login));
			uiHelper.showDialogForLoading();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// -110 is the default result: a non-200 reply or a malformed URL leaves it unchanged,
			// and onPostExecute reports that as a failed logout.
			int responseCode = -110;
			HttpURLConnection connection = null;
			try {
				URL url = new URL("https://api.example/UserAccount/logout.php");
				connection = (HttpURLConnection) url.openConnection();
				// The session id shared through FgMyhome is sent as the cookie, so the server
				// knows which session to end.
				connection.addRequestProperty("Cookie",FgMyhome.sessionid);
				connection.setReadTimeout(5 * 1000);
				// getResponseCode sends the request and waits for the reply, so a read taking over
				// 5000 ms surfaces as an IOException and yields 1026.
				if (HttpURLConnection.HTTP_OK == connection.getResponseCode()) {
					responseCode = 0;
				}

			} catch (MalformedURLException e) {
				e.printStackTrace();
			}catch(IOException e){
				responseCode = 1026;
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}
			return Integer.valueOf(responseCode);
		}

		@Override
		protected void onPostExecute(Integer status) {
			super.onPostExecute(status);
			//0表示注销成功 
			//1026表示连接出错或超时
			if (status == -110) {
				ToastUtil.showToast(ctx, ctx.getResources().getString(R.string.logoutlose));
			} else if (status == 0) {
				ToastUtil.showToast(ctx, ctx.getResources().getString(R.string.logoutsuccess));
				if(dbHelper==null){
					dbHelper = new SQLiteDBHelperScene(mCtx);
				}
				dbHelper.execData("update tb_state set value = ? where style = ?", new String[]{bun.getString("email")+",","login"});
				Intent stepTwo = new Intent(getActivity(),AcLogin.class);
				startActivity(stepTwo);
				// The shared session id is cleared only on a successful logout; finish then
				// removes this activity so the login screen replaces it.
				FgMyhome.sessionid = null;
				getActivity().finish();
			} else if(status == -2) {
				ToastUtil.showToast(ctx, ctx.getResources().getString(R.string.devexist));
			} else if(status == 1026){
				ToastUtil.showToast(ctx, ctx.getResources().getString(R.string.operatetimeout));
			}
			uiHelper.hideDialogForLoading();
		}

	}


}
