/*
 * Loads the user's device list over HTTP in the background, then builds the device/channel tree
 * and prepares per-channel canvases for the first device. onActivityCreated finds the views,
 * builds the preview popup and starts getDevices. onBack sends the login session as a cookie,
 * parses the XML reply into the static devs and returns it; onResult then calls
 * startPlayCamera2(0). That call rebuilds groupData from devs and publishes the first group's
 * channels to VideoCanvas. devs, groupData and devInfos are static and shared by every instance.
 */
package com.quavotec.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bean.DevInfo;
import com.quavotec.R;
import com.quavotec.activity.AcLogin;
import com.quavotec.bean.ChildBean;
import com.quavotec.bean.GroupBean;
import com.quavotec.code.lib.view.PreviewPopupWindow;
import com.quavotec.interfaces.AsyncTask;
import com.quavotec.utils.AsyncTaskUtil;
import com.quavotec.utils.ToastUtil;
import com.quavotec.utils.Utility;
import com.quavotec.utils.VideoCanvas;
import com.utils.LogOut;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class FgPreview3 extends Fragment implements View.OnClickListener{

    private static final String TAG = "FgPreview3";

    private View rootView;


    private DevInfo devInfo;

    /**
     * Selection source: a channel is marked checked when an entry here matches its channel index,
     * device name and serial.
     */
    public static DevInfo[] devInfos;


    private PreviewPopupWindow menuWindow;

    private ImageView reloadIV,videoPlayIV,
            albumIV, videoIV,remoteCallIV,screenCaptureIV,
            landPopScreenshot, landPopVideo, video_rec, landPopTalk, landPopSound;;

    /**
     * Channel entries of the device being shown, taken from its group in groupData.
     */
    public ArrayList<ChildBean> childDatas;

    private int posion;

    /**
     * Channel taken from the selected device, or 0 when it is null.
     */
    public int currentPlayIndex;

    /**
     * One slot per channel of the shown device; length 0 when it has no channel list.
     */
    private VideoCanvas[] canvas_min;

    public FgPreview3() {
        // Required empty public constructor
    }


    /**
     * Shared by all instances and separate from FgMyhome.groupData; rebuilt on every
     * startPlayCamera2 call.
     */
    public static ArrayList<GroupBean> groupData = new ArrayList<GroupBean>();

    /**
     * Replaced by each successful parse; startPlayCamera2 indexes into it.
     */
    private static List<DevInfo> devs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_fg_preview3, container, false);
        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("tag", getClass().getName() +"    onActivityCreated");
        findViews();
        initPreviewPopupWindow();
        getDevices();
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void startCamera() {

    }


    public void stopCamera() {
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }


    private void findViews() {
        reloadIV = (ImageView) rootView.findViewById(R.id.reload_iv);

        albumIV = (ImageView) rootView.findViewById(R.id.albums_iv);
        videoIV =  (ImageView) rootView.findViewById(R.id.video_icon_iv);
        remoteCallIV = (ImageView) rootView.findViewById(R.id.remote_call_iv);
        screenCaptureIV = (ImageView) rootView.findViewById(R.id.screen_capture_iv);
    }

    private void initPreviewPopupWindow(){
        // Passes this fragment, which implements OnClickListener, to the popup; the four landscape
        // controls are read from it.
        menuWindow = new PreviewPopupWindow(getContext(), this);
        landPopScreenshot = menuWindow.getLandPopScreenshot();
        landPopVideo = menuWindow.getLandPopVideo();
        landPopTalk = menuWindow.getLandPopTalk();
        landPopSound = menuWindow.getLandPopSound();
    }

    /*  从服务器获取设备  */

    private void getDevices() {
        AsyncTaskUtil.asyncTask(new AsyncTask<String, Integer, List<DevInfo>>() {
            @Override
            public void onPreExecute() {
                Log.i("getDevices","onPreExecute " + Thread.currentThread().getName());
            }

            @Override
            public List<DevInfo> onBack(String s) {
                // Reports progress 0, 1 and 2 before the request; onProgress only logs them.
                for(int i = 0; i < 3; i++){
                    updateProgress(i);
                }
                //连接服务器获取设备列表
                Log.i(TAG,"devs.size path :" + "https://account.example/UserAccount/deviceList.php");
                HttpURLConnection conn = null;
                try {
                    URL url = new URL("https://account.example/UserAccount/deviceList.php");
                    conn = (HttpURLConnection) url.openConnection();
                    // The session id saved at login authenticates the request as a Cookie header.
                    conn.addRequestProperty("Cookie", AcLogin.mSessionid);
                    // Connect and read each time out after 5 seconds; a timeout surfaces as
                    // IOException and ends in a null result.
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    Log.i(TAG,"devs.size conn.getResponseCode() :" + conn.getResponseCode());
                    // getResponseCode sends the request; any status other than 200 falls through
                    // to a null result.
                    if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
                        InputStream is = conn.getInputStream();
                        try {
                            // The parsed list is stored in the static devs before it is returned,
                            // so startPlayCamera2 later reads the same list. If parsing throws,
                            // the exception is logged and null is returned.
                            devs = Utility.parseXML(is);
                            Log.i(TAG,"devs.size a :" + devs.size());
                            if (devs.size() > 0) {
                                Log.i(TAG,"devs.size DevInfo :" + devs.get(0).toString());
                            }
                            if (devs != null) {
                                for (int i = 0; i < devs.size(); i++) {
                                }
                            }
                            return devs;
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.i(TAG,"devs.size a :" + e.toString());
                        } finally {
                            try {
                                // The stream is closed on both the success and the exception path.
                                is.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        Log.i(TAG,"devs.size conn.getResponseCode() :" + conn.getResponseCode());
                    }
                } catch (MalformedURLException e) {
                    Log.i(TAG,"devs.size b :" + e.toString());
                    e.printStackTrace();
                } catch (IOException e) {
                    Log.i(TAG,"devs.size c :" + e.toString());
                } finally {
                    // The connection is released on every path, including after the early return.
                    if (conn != null) conn.disconnect();
                }

                // Reached on any failure: bad status, parse error or I/O error.
                return null;
            }

            @Override
            public void onProgress(Integer integer) {
                Log.i("getDevices","onProgress progess " + integer + "   " + Thread.currentThread().getName());
            }

            @Override
            public void onResult(List<DevInfo> devInfos) {
                Log.i("getDevices","onResult " + Thread.currentThread().getName());
                // A null result is ignored without feedback. An empty list shows a toast if the fragment is still attached.
                // Otherwise playback is set up for the first device.
                if (devInfos != null) {
                    Log.i("getDevices","onResult " + devInfos.size());
                    if(devInfos.size() == 0){
                        if (isAdded()) ToastUtil.showToastLong(getContext(), getResources().getString(R.string.no_bind_device));
                        return;
                    }
                    childDatas = new ArrayList<>();
                    // Uses devs, the same list just returned, and always starts with its first
                    // device.
                    startPlayCamera2(0);
                    Log.i("getDevices","device size " + devs.size());
                }
            }
        });

    }


    public void startPlayCamera2(int position) {
        // devs and groupData are built in the same order, so index position picks device and group
        // together; position must be below devs.size().
        devInfo = devs.get(position);
        getGroupData();
        currentPlayIndex = devInfo != null ? devInfo.currentChannel : 0;
        // The group's child list is created as an ArrayList in getGroupData, so the cast holds for
        // groups built there.
        childDatas = (ArrayList<ChildBean>) groupData.get(position).getChildBeans();
        // For example, a device with 4 channels gives 4 canvas slots.
        canvas_min = new VideoCanvas[childDatas != null ? childDatas.size() : 0];
        // Publishes the channel list in a static field of VideoCanvas, replacing whatever an
        // earlier call set.
        VideoCanvas.childDatas = childDatas;
        LogOut.i("ddd","startPlayCamera2 posion:"+posion);
    }


    /**
     * 获取分组数据
     */
    private void getGroupData() {
        // A null or empty devs leaves groupData unchanged.
        if(devs != null && devs.size() > 0){
            if(groupData != null)
                groupData.clear();
            for (int i = 0; i < devs.size(); i++) {
                GroupBean groupBean = new GroupBean();
                DevInfo devInfo_ = devs.get(i);
                groupBean.setId(devInfo_.getId());
                groupBean.setTitle(devInfo_.getDevName());
                groupBean.setDevInfo(devInfo_);
                groupData.add(groupBean);
            }

            for (int i = 0; i < groupData.size(); i++) {
                ArrayList<ChildBean> childBeans = new ArrayList<ChildBean>();
                DevInfo devInfo = groupData.get(i).getDevInfo();
                // Protocol type is set on the group's device before its per-channel copies are
                // built.
                devInfo.setProtocalType(32);
                /** 增加通道信息 */
                for (int j = 0; j < devInfo.getChannelNum(); j++) {
                    ChildBean childBean = new ChildBean(false, devInfo.getDevName(), j);
                    childBean.setDevInfo(new DevInfo(devInfo, j));
                    /** 判断是否选中状态 */
                    if(devInfos != null)
                        for (int k = devInfos.length - 1; k >= 0; k--) {
                            // Every entry is scanned even after a match, so duplicates are
                            // harmless, and devices sharing name and serial get the same checked
                            // channels.
                            if (devInfos[k] != null
                                    && j == devInfos[k].currentChannel
                                    && devInfo.devName.equals(devInfos[k].devName)
                                    && devInfo.devSerial.equals(devInfos[k].devSerial)) {
                                childBean.setChecked(true);
                            }
                        }
                    childBeans.add(childBean);
                }

                /** 判断是否父选中状态 */
                boolean tag = true;
                // The group is checked only if all its channels are; a device with zero channels
                // has no children, so it ends up checked.
                for (int j = 0; j <childBeans.size(); j++) {
                    if (!childBeans.get(j).isChecked()) {
                        tag = false;
                    }
                }
                if (tag) {
                    groupData.get(i).setChecked(true);
                }
                groupData.get(i).setChildBeans(childBeans);
            }
        }
    }
}
