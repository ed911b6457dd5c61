/*
 * Hosts the main screen: a sliding left menu with six entries and a content area
 * (R.id.main_layout) that shows one fragment at a time. onCreate reads "email" and "sessionid"
 * from the launch intent, builds the menu and content view, then creates every fragment and shows
 * the home one through fragmentTransaction. Menu taps go through MyOnClickListener to
 * switchFragment, which hides the current fragment and adds or shows the new one, keeping
 * currentFg, the menu highlight and the window flags in step. The back key opens an exit dialog;
 * confirming runs ReleaseThread, which finishes the activity and kills the process.
 */
package com.quavotec.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.quavotec.R;
import com.quavotec.echo.http.Callback;
import com.quavotec.echo.http.Response;
import com.quavotec.echo.http.ServerApi;
import com.quavotec.fragment.FgAddCamera;
import com.quavotec.fragment.FgDevelect;
import com.quavotec.fragment.FgHelper;
import com.quavotec.fragment.FgMyhome;
import com.quavotec.fragment.FgPic;
import com.quavotec.fragment.FgUserInfo;
import com.quavotec.fragment.FgVideoBack;
import com.quavotec.helper.SQLiteDBHelper;
import com.quavotec.helper.ShowProgress;
import com.quavotec.slidingmenu.lib.SlidingMenu;
import com.quavotec.slidingmenu.lib.app.SlidingFragmentActivity;
import com.stream.AllStreamParser;

public class AcMain extends SlidingFragmentActivity implements ViewPager.OnPageChangeListener{

	// fragment
	FgHelper fgHelper;
	FgMyhome fgMyhome;
	FgDevelect fgDev;
	FgVideoBack fgVideoBack;
	FgAddCamera fgAddDev;
	FgPic fgPic;
	FgUserInfo fgUserInfo;
	/**
	 * Fragment currently shown in main_layout. It stays null until initView calls
	 * fragmentTransaction, and setMenuBkgColorAndScreenAttr calls equals on it, so that method
	 * must not run before then.
	 */
	private Fragment currentFg = null;

	private SlidingMenu sm;

	/**
	 * Copied into the static FgMyhome.sessionid in initView, so every FgMyhome instance sees the
	 * same value.
	 */
	private String sessionid;

	private String email;

	protected static final int REFRESH = 0;
	public static Context mContext;
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
		}
	};
	/**
	 * Order matters: position i in this array is the menuIndex that setMenuBkgColorAndScreenAttr
	 * highlights and the menuType MyOnClickListener passes, e.g. title_videoback sits at 2 and is
	 * sent as menuType 2.
	 */
	private int[] leftMenusId = new int[] {
			R.id.title1,
			R.id.title2,
			R.id.title_videoback,
			R.id.title3,
			R.id.title4,
			R.id.title5,
	};
	/**
	 * Same length as leftMenusId; every slot is null until initMenu fills it, so highlighting
	 * before initSlidingMenu would throw.
	 */
	public View[] leftMenus = new View[leftMenusId.length];

	SQLiteDBHelper dbHelper;
	
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Set before setPkgName, which reads it, and kept static so other classes can reach this
        // activity's context (the application's once this activity is destroyed).
        mContext = this;
        AllStreamParser.setPkgName(mContext.getPackageName());

        // getExtras returns null when the intent carries no extras, and the getString calls below
        // would then throw NullPointerException.
        Bundle extras = getIntent().getExtras();
        email = extras.getString("email");
        sessionid = extras.getString("sessionid");

        // initSlidingMenu must come first: it sets sm and the content view and fills leftMenus,
        // all of which initView and fragmentTransaction use.
        initSlidingMenu();
        initView();

        dbHelper = new SQLiteDBHelper(AcMain.this);

		// The flag is looked up by name with reflection; when the platform has no such field the
		// NoSuchFieldException is ignored and no flag is added.
		try {
			// Force overflow icon
			getWindow().addFlags(
					WindowManager.LayoutParams.class.getField("FLAG_NEEDS_MENU_KEY").getInt(null));
		} catch (NoSuchFieldException e) {
		} catch (IllegalAccessException e) {
			Log.w("addFlags", "Could not access FLAG_NEEDS_MENU_KEY in addLegacyOverflowButton()", e);
		}

		/**SearchBooks*/
		ServerApi.getInstance().getSearchBooks("\u6c34\u6d52\u4f20", null, 0, 1, new Callback() {
			@Override
			public void onSuccess(Response response) {
			}

			@Override
			public void onFail(Response response) {
			}

			@Override
			public void onError(Throwable throwable) {
			}
		});
	}

    @Override
	protected void onResume() {
		handler.sendEmptyMessage(REFRESH);
		super.onResume();
	}

    /**
     * Creates every fragment once and hands each one the sliding menu; fgPic is the only one that
     * gets no setSm call.
     */
    private void initView()
    {
    	fgMyhome = new FgMyhome();
    	fgMyhome.setSm(sm);
		FgMyhome.sessionid = sessionid;
		
		fgVideoBack = new FgVideoBack();
		fgVideoBack.setSm(sm);

		fgAddDev = new FgAddCamera();
		fgAddDev.setSm(sm);
		
		fgPic = new FgPic();
		fgHelper = new FgHelper();
		fgHelper.setSm(sm);
		
		fgDev = new FgDevelect();
		fgDev.setSm(sm);
		
		fgUserInfo = new FgUserInfo();
		// FgUserInfo receives the same extras this activity was started with, including email and
		// sessionid.
		fgUserInfo.setArguments(this.getIntent().getExtras());
		fgUserInfo.setSm(sm);

		// Index 1 is title2, so the home entry is highlighted and the keep-screen-on flag is set.
		fragmentTransaction(fgMyhome,1);
	}
    
    /**
     * Gives leftMenus[menuIndex] the selected colour and every other entry a transparent one; an
     * index outside 0..5 leaves no entry highlighted. The screen is kept on only while currentFg
     * is fgMyhome, so callers must update currentFg first.
     */
    public void setMenuBkgColorAndScreenAttr(Fragment ft,int menuIndex) {
    	for (int i = 0; i < leftMenus.length; i++) {
    		int id = R.color.transparent;
    		if (i == menuIndex) {
    			id = R.color.main_category_textview_selected;
    		}
    		leftMenus[i].setBackgroundColor(getResources().getColor(id));
    	}
    	if(currentFg.equals(fgMyhome)){
    		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);		
    	}else{
    		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	}
    }
    /**
     * Replaces whatever is in main_layout with ft. Unlike switchFragment, it does no hide/show
     * bookkeeping, so it suits the first fragment shown.
     */
    public void fragmentTransaction(Fragment ft,int menuIndex) {
		Log.i("AcMain", "[fragmentTransaction] Switch Fragment");
    	currentFg = ft;
    	setMenuBkgColorAndScreenAttr(currentFg,menuIndex);
		showContent();
    	
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ftransaction = fm.beginTransaction();
		ftransaction.replace(R.id.main_layout, ft);
		ftransaction.commit();
    }
    public void switchFragment(Fragment curFg,Fragment newFg,int menuIndex) {
		// Both branches lock portrait. Index 1 also adds keep-screen-on; indexes 2 to 5 add
		// turn-screen-on; index 0 adds neither here, though setMenuBkgColorAndScreenAttr later
		// clears keep-screen-on for any fragment other than home.
		if (menuIndex == 0
				|| menuIndex == 1) {
			if (menuIndex == 1) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		}

		showContent();
    	
		// showContent has already run, so a tap on an unknown id (newFg null) or on the entry
		// already shown changes nothing else.
		if (curFg==null || newFg==null) return;
    	
    	if (curFg.equals(newFg)) return;
    	
    	currentFg = newFg;
    	setMenuBkgColorAndScreenAttr(currentFg,menuIndex);

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ftransaction = fm.beginTransaction();
		// The first visit adds the fragment; later visits only show it. The old fragment is hidden
		// rather than removed, so each keeps its state.
		if (!newFg.isAdded()) {
     			ftransaction.hide(curFg).add(R.id.main_layout, newFg).commit();
		} else {
 			ftransaction.hide(curFg).show(newFg).commit();
		}

		// FgAddCamera.ADD_CAMERA is a static flag. When it is set and home is shown again,
		// onResume is called directly, because hide/show does not run the fragment lifecycle. The
		// flag is then cleared so this happens once.
		boolean isMyHome = false;
    	if(FgAddCamera.ADD_CAMERA && newFg instanceof FgMyhome){
			isMyHome = true;
    	}
		if (isMyHome) {
			FgAddCamera.ADD_CAMERA = false;
			newFg.onResume();
		}
	}
    private void initMenu(View view) {
    	TextView tv = (TextView) view.findViewById(R.id.menu_left_username);
    	tv.setText(email);

    	for (int id = 0; id < leftMenusId.length; id++) {
    		leftMenus[id] = view.findViewById(leftMenusId[id]);

    		leftMenus[id].setOnClickListener(new MyOnClickListener());
		}
    }
    /**
     * Maps each menu view id to its fragment and menu index; an unlisted id leaves newFg null and
     * menuType 0, which switchFragment ignores after calling showContent.
     */
    private class MyOnClickListener implements View.OnClickListener {
		public void onClick(View v) {
			Fragment newFg = null;
			int menuType = 0;
			switch (v.getId()) {
				case R.id.title1:
					newFg = fgUserInfo;
					menuType = 0;
					break;
				case R.id.title2:
					newFg = fgMyhome;
					menuType = 1;
					break;
				case R.id.title3:
					newFg = fgAddDev;
					menuType = 3;
					break;
				case R.id.title4:
					newFg = fgDev;
					menuType = 4;
					break;
				case R.id.title_videoback:
					newFg = fgVideoBack;
					menuType = 2;
					break;
				case R.id.title5:
					newFg = fgHelper;
					menuType = 5;
					break;
				default:
					break;
			}
			switchFragment(currentFg,newFg,menuType);
			
		}

		
	}
    /**
     * Sets the content view and the behind view. The menu width is half the shorter screen side,
     * and the edge-drag margin is a tenth of the width; e.g. 1080x1920 gives a menu 540 wide and a
     * margin of 108.
     */
    private void initSlidingMenu()
    {
		Log.i("AcMain", "[initSlidingMenu]");
		sm = getSlidingMenu();
        setContentView(R.layout.ac_main);
        
        View v = getLayoutInflater().inflate(R.layout.menu_left, null);
        initMenu(v);
        
        setBehindContentView(v);
        
        sm.setMode(SlidingMenu.LEFT);
        sm.setFadeDegree(0.05f);
  		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
	    int iScreenWidth = wm.getDefaultDisplay().getWidth();
	    int iScreenHeigth = wm.getDefaultDisplay().getHeight();
	    if(iScreenHeigth<iScreenWidth){
	    	sm.setBehindWidth((int)(iScreenHeigth * 0.5));  
	    }else{
	    	sm.setBehindWidth((int)(iScreenWidth * 0.5));  
	    }
	    sm.setTouchmodeMarginThreshold((int) (iScreenWidth*.1));
    }


	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		// Only resets the shared context when it still points at this instance, so a newer AcMain
		// that already set mContext keeps it.
		if (mContext == this) {
			mContext = getApplicationContext();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
		// Back is always consumed here; the activity closes only through the exit dialog.
		case KeyEvent.KEYCODE_BACK:
			exitDialog();
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);

	}

	protected void exitDialog()
	{
		// The button labelled with R.string.yes starts ReleaseThread; the one labelled with
		// R.string.nogo only dismisses the dialog.
		com.quavotec.widget.CustomDialog.Builder builder = new com.quavotec.widget.CustomDialog.Builder(this);
		builder.setTitle(getString(R.string.backhint));
		builder.setMessage(getString(R.string.hintcontent))
				.setNegativeButton(getString(R.string.yes), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						new ReleaseThread().execute();
						dialog.dismiss();
					}
				}).setPositiveButton(getString(R.string.nogo), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Shows a progress dialog, then finishes the activity and kills the process.
	 */
	class ReleaseThread extends AsyncTask<Void, Void, Void>
	{
		ShowProgress showProgress;

		@Override
		protected void onPreExecute()
		{
			showProgress = new ShowProgress(AcMain.this);
			showProgress.setMessage(R.string.stop);
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result)
		{
			showProgress.dismiss();
			AcMain.this.finish();
			// Runs after finish, so the whole process ends, including any other activities or
			// threads still running in it.
			android.os.Process.killProcess(android.os.Process.myPid());
			super.onPostExecute(result);
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			return null;
		}
	}
    @Override
    protected void onActivityResult(int arg0, int arg1, Intent i) {
        super.onActivityResult(arg0, arg1, i);
        Log.d("AcMain", "[onActivityResult] arg0:"+arg0+",arg1:"+arg1);
    }

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageSelected(int arg0) {
		

	}


}
