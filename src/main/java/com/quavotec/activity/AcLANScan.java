/*
 * Searches the local network for devices as soon as the screen opens, provided Wi-Fi is connected,
 * and lists each device found. The search runs in an AsyncTask whose background step calls
 * AllStreamParser.lanSearchDevice while a progress dialog shows, and the result is turned into
 * maps bound to a LanDevListAdapter. Tapping a row opens AcAdd in LANScan mode with that row's
 * uid, and leaving the screen cancels a search still running.
 */
package com.quavotec.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.Player.Source.TDiscoveryDevInfo;
import com.quavotec.R;
import com.quavotec.adapter.LanDevListAdapter;
import com.quavotec.helper.ShowProgress;
import com.stream.AllStreamParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AcLANScan extends Activity implements View.OnClickListener {
	private ImageView title_left_image;
	
	private ListView listViewLanScan;
	private List<Map<String,Object>>  lanDevListdata;
	/**
	 * Stays null when Wi-Fi is off, since no search is started then.
	 */
	private LanScanDevThread lanScanTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_lanscan);
		findViews();
		setListeners();
		lanSearchDevice();
	}

	@Override
	protected void onDestroy() {
		// cancel(false) lets the search call finish but makes AsyncTask skip onPostExecute, so the
		// dialog must be dismissed here.
		if (lanScanTask != null && lanScanTask.getStatus() != AsyncTask.Status.FINISHED) {
			lanScanTask.cancel(false);
			if (lanScanTask.progressDlg != null) {
				lanScanTask.progressDlg.dismiss();
			}
		}
		super.onDestroy();
	}

	private void findViews() {
		title_left_image = (ImageView) findViewById(R.id.device_edit_title_back);
		listViewLanScan = (ListView) findViewById(R.id.lanScan_listView);
	}

	private void setListeners() {
		title_left_image.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.device_edit_title_back:
			finish();
			break;
		}
	}
	
	/*搜索局域网设备*/
	private void lanSearchDevice() {
		Log.i("Acadd", "[lanSearchDevice]");
		// check wifi connection
		if (!isWifiConnected(AcLANScan.this))
		{
			// Without Wi-Fi no search starts; isWifiConnected has already shown the toast.
			return;
		}		
		(lanScanTask = new LanScanDevThread()).execute();
	}
	
	/*检查wifi连接*/
	public static boolean isWifiConnected(Context context) 
	{
		// Checks only the Wi-Fi network type, so mobile data alone counts as disconnected; every
		// false result also shows a toast.
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifiNetworkInfo != null && wifiNetworkInfo.isConnected())
		{
			return true;
		}
		Toast.makeText(context, R.string.wifi_disconn, Toast.LENGTH_SHORT).show();
		return false;
	}
	
	/*局域网搜索设备:初始化数据*/
	private List<Map<String,Object>> initLanDevListData(TDiscoveryDevInfo[] data)
	{
		// Null input yields null; onPostExecute only passes non-empty arrays.
		if(data == null){
			return null;
		}
        List<Map<String,Object>> dataList = new ArrayList<Map<String,Object>>();
        int i = 0;
        
        Log.v("AcAdd", "[initLanDevListData] data.length=" + data.length);
        for (i = 0; i < data.length; i++)
        {
	        Log.v("AcAdd", "---------------------------- dev=" + i);
	        Log.v("AcAdd", "DevName:" + data[i].name);
	        Log.v("AcAdd", "uid:" + data[i].uid + " ip:" + data[i].devAddr +
	        		" port:" + data[i].port + " httpport:" + data[i].httpport);
	        Log.v("AcAdd", "Mac:" + data[i].macAddr);
	        Log.v("AcAdd", "p2pType:" + data[i].p2pType);
	        Log.v("AcAdd", "protocol:" + data[i].protocol);
        }
        
        // Each device becomes a map with "sn" holding the uid and "ip" the address, in discovery
        // order, which setAddDevice relies on to turn a tapped position back into a uid.
        for(i = 0; i < data.length; i++)
        {
        	Map<String, Object> map = new HashMap<String, Object>();
        	
        	map.put("sn", data[i].uid);
			map.put("ip", data[i].devAddr);
			dataList.add(map); 		
        }        
        
        return dataList;
	}
	
	/*--------------------------------局域网设备ListView点击-----------------------------------*/
    private void registerListViewItemClickListener() 
    {
    	listViewLanScan.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) 
			{			
				setAddDevice(0, position);
				
			}
		});
	}
    
    /*启动自动获取或添加设备界面*/
    private void setAddDevice(int type, int position)
    {
    	Intent intent = new Intent(AcLANScan.this, AcAdd.class);
    	Bundle mbundle = new Bundle();
    	
    	mbundle.putString("StartActivityMode", "LANScan");
    	// Only type 0 adds a serial; any other type starts AcAdd with the mode alone.
    	if (type == 0)
    	{
    		String sn = (String)lanDevListdata.get(position).get("sn");
	    	mbundle.putString("addrOrSN", sn);
	    	Log.i("选中局域网扫描的UID", sn);
    	}
        
    	intent.putExtras(mbundle);
    	startActivityForResult(intent, 18);
    }
    
    class LanScanDevThread extends AsyncTask<Void, Void, Integer>{
    	
    	ShowProgress progressDlg;
    	TDiscoveryDevInfo[] devArray;
    	LanDevListAdapter lanDevListAd = null;
    	
    	@Override
		protected Integer doInBackground(Void... params) 
    	{
    		Log.i("Acadd", "[LanScanDevThread] doInBackground");
    		// Blocking search kept off the main thread; the array is held in a field because the
    		// Integer result is unused and null is returned.
    		devArray = AllStreamParser.lanSearchDevice();	
    		
    		return null;
		}
    	
    	@Override
    	protected void onPreExecute() {
    		Log.i("Acadd", "[LanScanDevThread] onPreExecute");
    		
			if (progressDlg == null ){
				progressDlg = new ShowProgress(AcLANScan.this);
				progressDlg.setMessage(R.string.lan_scanning);
			}
			// Shown before the search starts and dismissed in onPostExecute on both the found and
			// empty branches.
			progressDlg.show();
			super.onPreExecute();
		}
    
    	@Override
		protected void onPostExecute(Integer result) 
    	{
			Log.i("Acadd", "[LanScanDevThread] onPostExecute");
			
			// A null or empty array shows the no-device toast and leaves the list unchanged.
			if(devArray != null && devArray.length > 0)
			{				
				Log.i("Acadd","devArray.size = "+devArray.length);	
				Log.i("Acadd","devArray.size = "+devArray[0].toString());	
                
				lanDevListdata = initLanDevListData(devArray);
				
				if(lanDevListAd == null)
				{
					lanDevListAd = new LanDevListAdapter(AcLANScan.this, lanDevListdata);
					listViewLanScan.setAdapter(lanDevListAd);
				
					registerListViewItemClickListener();
				}
				
            }else
            {
            	Log.i("Acadd", "devArray == null");
				Toast.makeText(AcLANScan.this, R.string.lan_scan_no_device, Toast.LENGTH_SHORT).show();
            }
			
			progressDlg.dismiss();

    		super.onPostExecute(result);
		}
    	
    	
    }

}
