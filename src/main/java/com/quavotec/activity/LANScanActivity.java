/*
 * Checks for a connected Wi-Fi network, then runs AllStreamParser.lanSearchDevice in a background
 * task behind a progress dialog and copies the results into devList. The adapter reads devList
 * directly, labeling rows from 1 and showing each device's uid. A tap passes that
 * TDiscoveryDevInfo to the next screen under KEY_DEVICE and closes this one. The search runs only
 * once, from onCreate; with no Wi-Fi or no results the user only gets a message.
 */
package com.quavotec.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.Player.Source.TDiscoveryDevInfo;
import com.quavotec.R;
import com.quavotec.helper.ShowProgress;
import com.quavotec.interfaces.AsyncTask;
import com.quavotec.utils.AsyncTaskUtil;
import com.quavotec.utils.ToastUtil;
import com.stream.AllStreamParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 局域网设备列表
 * <p>
 * 功能说明：通过SDK接口完成局域网搜索设备功能，获取设备信息，点击列表中的信息，跳转至AddDeviceActivity
 */
public class LANScanActivity extends BaseActivity {

    /**
     * Intent extra key that the receiving screen must use to read the chosen device; putExtra with
     * an object requires TDiscoveryDevInfo to be Serializable or Parcelable.
     */
    public static final String KEY_DEVICE = "TDiscoveryDevInfo";

    private ListView listViewLanScan;

    /**
     * Rows backing the list. It is created in onCreate before the search starts and filled only in
     * onResult on the UI thread, where the adapter and the click handler also read it.
     */
    List<TDiscoveryDevInfo> devList;

    LanDevListAdapter lanDevListAd = null;
    /**
     * Created on first use in onPreExecute, then dismissed when the search ends and again in
     * onDestroy.
     */
    ShowProgress      progressDlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lanscan);
        setTitle(getString(R.string.intranet_select));

        // 初始化设备列表
        devList        = new ArrayList<>();
        listViewLanScan = (ListView) findViewById(R.id.lanScan_listView);

        lanSearchDevice();

        listViewLanScan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //将选中设备的信息通过Intent传给AddDeviceActivity
                Intent intent = new Intent(LANScanActivity.this, AddDeviceActivity.class);
                // position indexes devList directly because the adapter's rows map one-to-one onto
                // it.
                intent.putExtra(KEY_DEVICE, devList.get(position));
                LANScanActivity.this.startActivity(intent);
                LANScanActivity.this.finish();
            }

        });
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog from outliving its window if the screen closes during a
        // search.
        if (progressDlg != null) {
            progressDlg.dismiss();
        }
        super.onDestroy();
    }

    private void lanSearchDevice() {

        Log.i("Acadd", "[lanSearchDevice]");

        // 首先判断Wi-Fi是否连接
        if (isWifiConnected(this)) {

            AsyncTaskUtil.asyncTask(new AsyncTask<Void, Void, List<TDiscoveryDevInfo>>() {
                @Override

                public void onPreExecute() {
                    // Only the first search creates the dialog; later ones reuse it.
                    if(null == progressDlg){
                        progressDlg = new ShowProgress(LANScanActivity.this);
                        progressDlg.setMessage(R.string.lan_scanning);
                    }
                    progressDlg.show();
                }

                @Override
                public List<TDiscoveryDevInfo> onBack(Void aVoid) {
                    // Blocking SDK call, which is why it runs in onBack off the UI thread.
                    TDiscoveryDevInfo[] devinfos = AllStreamParser.lanSearchDevice();
                    // A null array and an empty array both become null, which onResult reports as
                    // no devices found.
                    if (null == devinfos || devinfos.length <=0) {
                        return null;
                    }
                    List<TDiscoveryDevInfo> m_lanSearchDevice = new ArrayList<TDiscoveryDevInfo>();
                    for (int i = 0; i < devinfos.length; i++) {
                        m_lanSearchDevice.add(devinfos[i]);
                    }
                    return m_lanSearchDevice;
                }

                @Override
                public void onResult(List<TDiscoveryDevInfo> mlanSearchDevice) {
                    // The screen may close while the search blocks; returning early skips touching
                    // its views, and onDestroy has already dismissed the dialog.
                    if (isDestroyed()) {
                        return;
                    }
                    progressDlg.dismiss();
                    if (mlanSearchDevice == null || mlanSearchDevice.size() <=0 || null == devList) {

                        ToastUtil.showToast(LANScanActivity.this,"此网络未搜索到设备，请确保手机和设备在同一局域网内");
                        return;
                    }

                    // addAll appends to the list; since the search runs once, the list holds just
                    // this result. A new adapter is then attached to show it.
                    devList.addAll(mlanSearchDevice);
                    lanDevListAd = new LanDevListAdapter(LANScanActivity.this);
                    listViewLanScan.setAdapter(lanDevListAd);
                    lanDevListAd.notifyDataSetChanged();

                }
            });

        } else {
            ToastUtil.showToast(this,"您还没连接Wi-Fi");
        }
    }


    /**
     * Returns true only when the Wi-Fi network info exists and reports connected. On false it also
     * shows the wifi_disconn toast itself.
     */
    public static boolean isWifiConnected(Context context) {

        ConnectivityManager cm   = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo         info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (info != null && info.isConnected()) {
            return true;
        } else {
            Toast.makeText(context, R.string.wifi_disconn, Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    // Adapter实现
    public class LanDevListAdapter extends BaseAdapter {

        /**
         * Created from the context passed in, which here is the activity.
         */
        private LayoutInflater mInflater = null;

        public LanDevListAdapter(Context context) {

            //根据context上下文加载布局，这里的是activity本身，即this
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Counts the outer activity's devList, so any change to that list needs a
            // notifyDataSetChanged call afterwards.
            return devList.size();
        }

        /**
         * 获取每个项的数据
         */
        @Override
        public Object getItem(int arg0) {
            return devList.get(arg0);
        }

        /**
         * 获取每个项的id，用position作为项的id
         */
        @Override

        public long getItemId(int arg0) {
            return arg0;
        }

        /**
         * 获取每个项呈现的view
         * 用convertView作为缓存的对象，储存创建过的view，
         * 不用每次都去创建新的view
         */
        @Override

        public View getView(final int position, View convertView, ViewGroup parent) {

            //单元编号，从0开始，0，1，2，3，4，5，6......

            // 声明一个变量来存放item中的组件，当每次convertView为空，创建完组件包后，
            // 讲这些创建好的组件包存进convertView的对象中，这样下次再缓存中找到的话，就不用每次都去
            // findviewbyid(),加快加载速度
            ViewHolder holder = null;
            View       itemView;
            if (convertView == null) {

                // 自己创建一个组件包（holder），层layout中的所有组件都找出，保存起来
                holder = new ViewHolder();

                // 将xml转为一个view交给itemView
                itemView = mInflater.inflate(R.layout.item_lan_device, null);

                // 记住要利用itemview.findviewbyid(),直接findviewbyid会出错喔
                holder.device_no_tv = (TextView) itemView.findViewById(R.id.device_no_tv);
                holder.sn_tv = (TextView) itemView.findViewById(R.id.sn_tv);
                // 将含有组件的holder与view保存到convertview中，setTag是将holder与convertview绑定
                itemView.setTag(holder);
            } else {

                // 如果缓存中能取到，获取converView中绑定的ViewHolder
                holder   = (ViewHolder) convertView.getTag();
                itemView = convertView;
            }

            // The label number is position plus one, so the first row (position 0) shows 1.
            holder.device_no_tv.setText("设备" + (position+1));
            // Shows the device's uid after the "SN: " prefix.
            holder.sn_tv.setText("SN: " + devList.get(position).uid);

            // 返回一个可以放进list中的itemview
            return itemView;
        }
    }

    /**
     * Static, so holders keep no reference to the activity; one holder is tagged onto each row
     * view and reused when the row is recycled.
     */
    static class ViewHolder {

        public TextView device_no_tv;
        public TextView sn_tv;
    }
}
