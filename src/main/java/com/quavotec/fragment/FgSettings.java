/*
 * Shows the account and device settings screen. It displays the user's portrait and name and the
 * selected device's battery and online state, and its rows open other screens, the volume dialog
 * or Bluetooth provisioning. onCreate subscribes to the shared SSEConnect event stream and
 * onDestroy unsubscribes; onActivityCreated binds views, asks the server for the selected device
 * and reloads the profile; onResume replays SSEConnect's last cached events through
 * udpateDeviceStatus. A portrait change runs through onActivityResult in order: gallery pick or
 * camera capture, decode into the static portraitBitmap, crop screen, save to one fixed external
 * file, upload, then a user-info update.
 */
package com.quavotec.fragment;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.quavotec.R;
import com.quavotec.activity.LANScanActivity;
import com.quavotec.dialog.PortraitSelectDialog;
import com.quavotec.dialog.VolumeDialog;
import com.quavotec.echo.activity.AboutActivity;
import com.quavotec.echo.activity.ActivityDiscoverBLE;
import com.quavotec.echo.activity.BindActivity;
import com.quavotec.echo.activity.ClimImageActivity;
import com.quavotec.echo.activity.FamilyActivity;
import com.quavotec.echo.activity.FavoriteActivity;
import com.quavotec.echo.activity.SelectDeviceActivity;
import com.quavotec.echo.bean.Battery;
import com.quavotec.echo.bean.ChangeVolumeReq;
import com.quavotec.echo.bean.DeviceStatus;
import com.quavotec.echo.bean.DeviceStatusUpdate;
import com.quavotec.echo.bean.DeviceStatusUpdate2;
import com.quavotec.echo.bean.PlaylistUpdate;
import com.quavotec.echo.bean.QueryMeResp;
import com.quavotec.echo.bean.SelectedDeviceReq;
import com.quavotec.echo.bean.SelectedDeviceResp;
import com.quavotec.echo.bean.UpdateUserInfoReq;
import com.quavotec.echo.bean.UploadResp;
import com.quavotec.echo.http.Callback;
import com.quavotec.echo.http.Response;
import com.quavotec.echo.http.SSEConnect;
import com.quavotec.echo.http.ServerApi;
import com.quavotec.echo.userinfo.Userinfo;
import com.quavotec.glide.CircleTransform;
import com.quavotec.utils.BitmapUtil;
import com.quavotec.utils.SvgUtil;
import com.quavotec.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import rx.Subscriber;

public class FgSettings extends Fragment {

    /**
     * Tag for this class's own log lines; the lifecycle logs use the literal "tag" instead.
     */
    private final String TAG = FgSettings.class.getSimpleName();
    /**
     * Set in onAttach and used as the context for intents, dialogs and toasts, so those calls
     * assume the fragment is attached.
     */
    private Context mContext;

    private RelativeLayout bindDeviceRL;
    //设置配网
    private RelativeLayout setNetRL;
    //添加摄像头配网
    private RelativeLayout addCameraRL;
    //音量设置
    private RelativeLayout volumeRL;
    //设备选择
    private RelativeLayout selectDeviceRL;
    //家庭成员
    private RelativeLayout familyRL;
    //我的收藏
    private RelativeLayout collectRL;
    //关于
    private RelativeLayout aboutRL;
    //头像
    private ImageView headIV;
    //昵称
    private TextView necknameTV;
    //能量
    private TextView energyTV;
    //在线状态
    private TextView onlienStatusTV;
    /**
     * Static and public, so it belongs to the class rather than one instance. Each image branch of
     * onActivityResult sets it before starting ClimImageActivity with no extras. onDestroy
     * recycles and clears it.
     */
    public static Bitmap portraitBitmap;

    /**
     * Request codes that onActivityResult switches on. They must stay distinct from each other and
     * from REQUEST_ENABLE_BT (4): 1 is the gallery pick, 2 the camera capture and 3 the crop
     * result.
     */
    public final static int PHONE_REQUEST_CODE = 1;
    public final static int CAMERA_REQUEST_CODE = 2;
    public final static int CLIM_REQUEST_CODE = 3;

    /**
     * BitmapFactory decodes at 1/inSampleSize per side. With 2, a 4000x3000 photo decodes to
     * 2000x1500, a quarter of the pixels.
     */
    private int inSampleSize = 2;
    /**
     * Together with headName this names the single portrait file under the external storage root.
     * The camera writes it, saveHead overwrites it, getHeadPaht checks it and the upload sends it.
     */
    private String headDirectory = "aithislink";
    private String headName = "portrait.jpg";

    /**
     * Filled from the selected-device response and sent by changeVolume with channel_uuid. When it
     * is empty, the volume click queries the server before opening the dialog.
     */
    private String currentDeviceID;
    private String channel_uuid;

    private View rootView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = getActivity();
        Log.d("tag" , FgSettings.this.getClass().getName() + "    onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("tag" , FgSettings.this.getClass().getName() + "    onCreate");
        // The subscription lasts from onCreate to onDestroy, longer than the view. Events can
        // arrive before initView has set the views, which is why udpateDeviceStatus checks them
        // for null.
        SSEConnect.getInstance().subscriber(subscriber);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Log.d("tag" , FgSettings.this.getClass().getName() + "    onCreateView");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_fg_settings, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("tag" , FgSettings.this.getClass().getName() + "    onActivityCreated");
        // initView must run first, since intOnClick attaches listeners to the fields it sets.
        initView();
        intOnClick();
        // Asks which device is selected for this user's UUID. On success only the two fields are
        // set. On failure the stored channel and device id in Userinfo are cleared, but the fields
        // keep their values. Errors are ignored. If the reply arrives after onResume has cleared
        // currentDeviceID, the reply's values stand until the next onResume.
        ServerApi.getInstance().selected(new SelectedDeviceReq(Userinfo.getInstance().getUUID()),new Callback() {
            @Override
            public void onSuccess(Response response) {
                SelectedDeviceResp selectedDeviresp = new Gson().fromJson(response.data, SelectedDeviceResp.class);
                Log.i(TAG,selectedDeviresp.toString());
                currentDeviceID = selectedDeviresp.getDevice().getDevice_id();
                channel_uuid = selectedDeviresp.getDevice().getChannel_uuid();
            }

            @Override
            public void onFail(Response response) {
                Userinfo.getInstance().setDeviceChannelUUID("");
                Userinfo.getInstance().setDeviceId("");
            }

            @Override
            public void onError(Throwable e) {

            }
        });
        // Prefers the stored head URL and otherwise uses the local portrait file. getHeadPaht
        // returns null when that file does not exist, and the load then ends on the
        // default_portrant error image.
        String localPath = Userinfo.getInstance().getHeadUrl();
        if (localPath == null || localPath.length() <= 0) {
            localPath = getHeadPaht();
        }
        // Disk and memory caches are both skipped, so a rewritten portrait.jpg at the same path is
        // read fresh and not served from cache.
        Glide.with(this).load(localPath).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).error(R.mipmap.default_portrant).transform(new CircleTransform())).into(headIV);
        qureyMe();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("tag" , FgSettings.this.getClass().getName() + "    onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("tag" , FgSettings.this.getClass().getName() + "    onResume");
        // The selected device may have changed on another screen, so the next volume click
        // queries it again.
        currentDeviceID = null;
        // Replays the last event of each kind that SSEConnect has kept, through the same handler
        // as live events, so the battery and online labels are current on return. Kinds never
        // received come back null, and udpateDeviceStatus ignores null.
        udpateDeviceStatus(SSEConnect.getInstance().getDeviceStatus());
        udpateDeviceStatus(SSEConnect.getInstance().getDeviceStatusUpdate());
        udpateDeviceStatus(SSEConnect.getInstance().getDeviceStatusUpdate2());
        udpateDeviceStatus(SSEConnect.getInstance().getMediaPlayerBean());
        udpateDeviceStatus(SSEConnect.getInstance().getPlaylistUpdate());
        udpateDeviceStatus(SSEConnect.getInstance().getBattery());
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("tag" , FgSettings.this.getClass().getName() + "    onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("tag" , FgSettings.this.getClass().getName() + "    onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("tag" , FgSettings.this.getClass().getName() + "    onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("tag" , FgSettings.this.getClass().getName() + "    onDestroy");
        // The recycled bitmap is also set to null, so later code never sees a recycled bitmap
        // through the static field.
        if (portraitBitmap != null && !portraitBitmap.isRecycled()) {
            portraitBitmap.recycle();
        }
        portraitBitmap = null;
        // Pairs with the subscribe in onCreate.
        SSEConnect.getInstance().unsubsriber(subscriber);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d("tag" , FgSettings.this.getClass().getName() + "    onDetach");
    }

    private void initView() {
        bindDeviceRL = rootView.findViewById(R.id.bind_device_rl);
        setNetRL = rootView.findViewById(R.id.setting_net_rl);
        addCameraRL = rootView.findViewById(R.id.add_camera_rl);
        volumeRL = rootView.findViewById(R.id.volume_rl);
        familyRL = rootView.findViewById(R.id.family_rl);
        collectRL = rootView.findViewById(R.id.collect_rl);
        aboutRL = rootView.findViewById(R.id.about_rl);
        selectDeviceRL = rootView.findViewById(R.id.select_device_rl);
        headIV = rootView.findViewById(R.id.head_icon_iv);
        necknameTV = rootView.findViewById(R.id.nickname_tv);
        energyTV = rootView.findViewById(R.id.energy_tv);
        onlienStatusTV = rootView.findViewById(R.id.line_status);
        // Shows the locally stored head image and name straight away. The cached name replaces the
        // layout's text only when it is non-empty; qureyMe may overwrite both later.
        SvgUtil.loadImage(Userinfo.getInstance().getHeadUrl(), headIV);
        if (!TextUtils.isEmpty(Userinfo.getInstance().getDisplayName())) {
            necknameTV.setText(Userinfo.getInstance().getDisplayName());
        }
    }

    private void intOnClick() {
        bindDeviceRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BindActivity.class);
                startActivity(intent);
            }
        });
        //配网
        setNetRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Provisioning starts only when Wi-Fi is enabled and has an address. Otherwise the
                // click does nothing visible.
                if (checkWifi()) {
                    start_bt();
                }
            }
        });
        //添加摄像头
        addCameraRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LANScanActivity.class);
                startActivity(intent);
            }
        });
        //修改音量
        volumeRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A cached device id opens the dialog at once, with no round trip to the server.
                if (!TextUtils.isEmpty(currentDeviceID)) {
                    showVolumeDialog();
                    return;
                }
                ServerApi.getInstance().selected(new SelectedDeviceReq(Userinfo.getInstance().getUUID()), new Callback() {
                    @Override
                    public void onSuccess(Response response) {
                        SelectedDeviceResp selectedDeviresp = new Gson().fromJson(response.data, SelectedDeviceResp.class);
                        Log.i(TAG, selectedDeviresp.toString());
                        currentDeviceID = selectedDeviresp.getDevice().getDevice_id();
                        channel_uuid = selectedDeviresp.getDevice().getChannel_uuid();
                        // A successful reply with an empty device id counts as no bound device,
                        // the same as onFail.
                        if (TextUtils.isEmpty(currentDeviceID)) {
                            ToastUtil.showToastLong(getActivity(), "您还没绑定设备！");
                        } else {
                            showVolumeDialog();
                        }
                    }

                    @Override
                    public void onFail(Response response) {
                        ToastUtil.showToastLong(getActivity(), "您还没绑定设备！");
                        // Clears the stored channel and device id so other code does not keep
                        // using a device the server no longer reports.
                        Userinfo.getInstance().setDeviceChannelUUID("");
                        Userinfo.getInstance().setDeviceId("");
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToastLong(getActivity(), e.toString());
                    }
                });
            }
        });

        //点击头像
        headIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PortraitSelectDialog dialog = new PortraitSelectDialog(mContext);
                dialog.show();
                dialog.setListener(new PortraitSelectDialog.Listener() {
                    @Override
                    public void photoOnClick() {
                        // The gallery result comes back to the PHONE_REQUEST_CODE branch as a
                        // content URI in the intent data.
                        Intent photo = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);//外部存储
                        startActivityForResult(photo, PHONE_REQUEST_CODE);
                    }

                    @Override
                    public void cameraOnClick() {
                        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The directory is created first because the camera app writes the
                        // full-size photo straight to the fixed portrait file named in
                        // EXTRA_OUTPUT. The CAMERA_REQUEST_CODE branch reads it back from that
                        // same path instead of from the result intent.
                        File headDir = new File(Environment.getExternalStorageDirectory(), headDirectory);
                        headDir.mkdirs();
                        File headFile = new File(headDir, headName);
                        Uri uri = Uri.fromFile(headFile);
                        camera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        camera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                        startActivityForResult(camera, CAMERA_REQUEST_CODE);
                    }
                });
            }
        });

        //家庭成员
        familyRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FamilyActivity.class);
                startActivity(intent);
            }
        });
        //我的收藏
        collectRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FavoriteActivity.class);
                startActivity(intent);
            }
        });

        //关于
        aboutRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AboutActivity.class);
                startActivity(intent);
            }
        });

        //设备选择
        selectDeviceRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SelectDeviceActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Sends one volume request for the cached device and channel. Error code 10000 gets its own
     * toast saying the device does not accept volume from the app; other failures get a general
     * failure toast, and transport errors are silent.
     */
    private void changeVolume(int value) {
        ChangeVolumeReq req = new ChangeVolumeReq();
        req.setChannel_uuid(channel_uuid);
        req.setDevice_id(currentDeviceID);
        req.setVolume(value);
        ServerApi.getInstance().changeVolume(req, new Callback() {
            @Override
            public void onSuccess(Response response) {
                ToastUtil.showToastLong(getActivity(), "修改音量成功");
            }

            @Override
            public void onFail(Response response) {
                if (response.err_no == 10000) {
                    ToastUtil.showToastLong(getActivity(), "设备不支持APP设置音量");
                    return;
                }
                ToastUtil.showToastLong(getActivity(), "修改音量失败");
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * The dialog is shown, then given a maximum of 20, then a listener. Every value it reports
     * becomes a separate changeVolume request.
     */
    private void showVolumeDialog() {
        VolumeDialog dialog = new VolumeDialog(getActivity());
        dialog.show();
        dialog.setMaxValue(20);
        dialog.setVolueListener(new VolumeDialog.VolueListener() {
            @Override
            public void onChanged(int current) {
                Log.i(TAG, "value " + current);
                changeVolume(current);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            //本地图片
            case PHONE_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Uri selectedImage = data.getData();
                    Log.i(TAG, selectedImage.getPath());
                    // Queries the picked URI with a null projection and reads the file path from
                    // column index 1. The path therefore depends on the provider's column order in
                    // that row.
                    Cursor c = getActivity().getContentResolver().query(selectedImage, null, null, null, null);
                    if (c != null) {
                        c.moveToFirst();
                        String picturePath = c.getString(1);
                        if (picturePath != null) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inSampleSize = inSampleSize;
                            options.inJustDecodeBounds = false;
                            options.inPurgeable = true;
                            portraitBitmap = BitmapFactory.decodeFile(picturePath, options);
                            // Reads the image's rotation with BitmapUtil. Only 90, 180 and 270
                            // rotate the bitmap; any other value leaves it as decoded.
                            int degree = BitmapUtil.getBitmapDegree(picturePath);
                            if (degree == 90) {
                                portraitBitmap = BitmapUtil.rotateBitmapByDegree(portraitBitmap, 90);
                            } else if (degree == 180) {
                                portraitBitmap = BitmapUtil.rotateBitmapByDegree(portraitBitmap, 180);
                            } else if (degree == 270) {
                                portraitBitmap = BitmapUtil.rotateBitmapByDegree(portraitBitmap, 270);
                            }
                        }
                        Log.d(TAG, "图片路径" + c.getString(1));
                        c.close();
                    }
                    // Only a non-null bitmap moves on to the crop screen; otherwise a toast
                    // reports that the portrait could not be loaded.
                    if (portraitBitmap != null) {
                        Intent intent = new Intent(mContext, ClimImageActivity.class);
                        startActivityForResult(intent, CLIM_REQUEST_CODE);
                    } else {
                        ToastUtil.showToastLong(mContext, "获取头像失败");
                    }
                }
                break;
            //相机
            case CAMERA_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    Log.i(TAG, "CAMERA_REQUEST_CODE ");
                    // The result intent is not read here because the photo was written to the file
                    // given in EXTRA_OUTPUT.
                    File headDir = new File(Environment.getExternalStorageDirectory(), headDirectory);
                    File headFile = new File(headDir, headName);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = inSampleSize;
                    options.inJustDecodeBounds = false;
                    options.inPurgeable = true;
                    portraitBitmap = BitmapFactory.decodeFile(headFile.getAbsolutePath(), options);
                    int degree = BitmapUtil.getBitmapDegree(headFile.getAbsolutePath());
                    if (degree == 90) {
                        portraitBitmap = BitmapUtil.rotateBitmapByDegree(portraitBitmap, 90);
                    } else if (degree == 180) {
                        portraitBitmap = BitmapUtil.rotateBitmapByDegree(portraitBitmap, 180);
                    } else if (degree == 270) {
                        portraitBitmap = BitmapUtil.rotateBitmapByDegree(portraitBitmap, 270);
                    }
                    if (portraitBitmap != null) {
                        Intent intent = new Intent(mContext, ClimImageActivity.class);
                        startActivityForResult(intent, CLIM_REQUEST_CODE);
                    } else {
                        ToastUtil.showToastLong(mContext, "获取头像失败");
                    }
                }
                break;
            //裁剪完成
            case CLIM_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The cropped image comes back as encoded bytes in the "portrait" extra. A
                    // null or empty array ends the branch with nothing changed.
                    byte[] inputStream = data.getByteArrayExtra("portrait");
                    if (inputStream != null && inputStream.length > 0) {
                        Log.d(TAG, "data.length " + inputStream.length);
                        portraitBitmap = BitmapFactory.decodeByteArray(inputStream, 0, inputStream.length);
                        // The file is saved before the image is shown, but upload only starts when
                        // saving returned a path. On an IOException the new portrait is shown
                        // locally and never sent.
                        String savedPath = saveHead(portraitBitmap);
                        Glide.with(this).load(portraitBitmap).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).transform(new CircleTransform())).into(headIV);
                        if (savedPath == null) {
                            break;
                        }
                        // upload
                        File headDir = new File(Environment.getExternalStorageDirectory(), headDirectory);
                        File headFile = new File(headDir, headName);
                        // Uploads the saved file. On success the returned asset URL is stored in
                        // Userinfo and then sent in an updateUserInfo request with an empty first
                        // field. Failures of either call are only logged, so the local image and
                        // stored URL can differ from the server's profile.
                        ServerApi.getInstance().upload(headFile, new Callback() {
                            @Override
                            public void onSuccess(Response response) {
                                Log.i(TAG, "头像上传成功 ： " + response.toString());
                                UploadResp uploadResp = new Gson().fromJson(response.getData(), UploadResp.class);
                                Userinfo.getInstance().setHeadUrl(uploadResp.getAsset_url());
                                UpdateUserInfoReq req = new UpdateUserInfoReq(Userinfo.getInstance().getUUID(),
                                        new UpdateUserInfoReq.DataBean("", uploadResp.getAsset_url()));
                                ServerApi.getInstance().updateUserInfo(req, new Callback() {
                                    @Override
                                    public void onSuccess(Response response) {
                                        Log.i(TAG, "更新用户信息成功： " + response.toString());
                                    }

                                    @Override
                                    public void onFail(Response response) {
                                        Log.i(TAG, "更新用户信息失败： " + response.toString());
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        Log.i(TAG, "更新用户信息失败 Throwable ： " + e.toString());
                                    }
                                });
                            }

                            @Override
                            public void onFail(Response response) {
                                Log.i(TAG, "头像上传onFail ： " + response.toString());
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.i(TAG, "头像上传oonError ： " + e.toString());
                            }
                        });
                    }
                }
                break;
            // The user's answer to the Bluetooth enable request from start_bt. On consent, the BLE
            // discovery screen opens through the handler after 100 ms.
            case REQUEST_ENABLE_BT:
                if (resultCode == Activity.RESULT_OK) {
                    handler.sendEmptyMessageDelayed(MSG_TO_BLE_ACTIVITY, 100);
                } else {
                    Toast.makeText(getContext(), "蓝牙未开启", Toast.LENGTH_SHORT).show();
                }
                break;
            // Any other request code, or a cancelled result from the branches above, is only
            // logged.
            default:
                Log.i(TAG, "失败 requestCode ： " + requestCode + "  resultCode：" + resultCode);
                if (data == null) {
                    Log.i(TAG, "intent == null");
                }
        }
    }

    // 保存头像到本地
    private String saveHead(Bitmap portraitBitmap) {
        Log.d(TAG, "saveHead.... ");
        try {
            File headDir = new File(Environment.getExternalStorageDirectory(), headDirectory);//本地头像目录
            File localFile = new File(headDir, headName);//本地头像文件
            if (!localFile.exists()) {
                Log.d(TAG, "!localFile.exists() ");
                localFile.getParentFile().mkdirs();
                localFile.createNewFile();
            } else {
                Log.d(TAG, "localFile.exists() ");
            }
            FileOutputStream out = new FileOutputStream(localFile);
            portraitBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            Log.d(TAG, "saveHead end localFile : " + localFile.getAbsolutePath());
            return localFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            Log.d(TAG, "saveHead  e " + e.toString());
        }
        return null;
    }

    //获取头像本地地址
    private String getHeadPaht() {
        File headDir = new File(Environment.getExternalStorageDirectory(), headDirectory);//本地头像目录
        File localFile = new File(headDir, headName);//本地头像文件
        if (localFile.exists()) {
            Log.d(TAG, "getHeadPaht localFile : " + localFile.getAbsolutePath());
            return localFile.getAbsolutePath();
        }
        return null;
    }

    /**
     * Built at field initialisation on the thread's looper. It only acts on MSG_TO_BLE_ACTIVITY,
     * and returning false also lets the Handler's own handleMessage run.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                    case MSG_TO_BLE_ACTIVITY:
                        toBLEActivity();
                        break;
                    default:
                        break;
                }
            }
            return false;
        }
    });

    /**
     * Loads the profile from the server. The name shown is display_name, or the phone number when
     * the name is empty. The avatar is the returned URL, or the stored head URL when that is
     * empty. On failure or error the stored head URL and display name are used instead.
     */
    private void qureyMe() {
        ServerApi.getInstance().qureMe(new Callback() {
            @Override
            public void onSuccess(Response response) {
                Log.i(TAG, "qureMe onSuccess " + response.toString());
                QueryMeResp queryMeResp = new Gson().fromJson(response.data, QueryMeResp.class);
                Log.i(TAG, "qureMe onSuccess queryMeResp.getUuid() : " + queryMeResp.getUser().getUuid());
                if (!queryMeResp.getUser().getDisplay_name().isEmpty()) {
                    necknameTV.setText(queryMeResp.getUser().getDisplay_name());
                } else {
                    necknameTV.setText(queryMeResp.getUser().getPhone());
                }
                if (!queryMeResp.getUser().getAvatar_url().isEmpty()) {
                    SvgUtil.loadImage(queryMeResp.getUser().getAvatar_url() , headIV);
                } else {
                    SvgUtil.loadImage(Userinfo.getInstance().getHeadUrl(), headIV);
                }
            }

            @Override
            public void onFail(Response response) {
                Log.i(TAG, "qureMe onFail " + response.toString());
                SvgUtil.loadImage(Userinfo.getInstance().getHeadUrl(), headIV);
                if (!TextUtils.isEmpty(Userinfo.getInstance().getDisplayName())) {
                    necknameTV.setText(Userinfo.getInstance().getDisplayName());
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "qureMe onError " + e.toString());
                SvgUtil.loadImage(Userinfo.getInstance().getHeadUrl(), headIV);
                if (!TextUtils.isEmpty(Userinfo.getInstance().getDisplayName())) {
                    necknameTV.setText(Userinfo.getInstance().getDisplayName());
                }
            }
        });
    }

    /**
     * Opens BLE device discovery; reached directly from start_bt or through the handler message.
     */
    private void toBLEActivity() {
        startActivity(new Intent(getContext(), ActivityDiscoverBLE.class));
    }

    /**
     * 检查WIFI是否开启、获得连接
     */
    public boolean checkWifi() {
        WifiManager wifi_service = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiinfo = wifi_service.getConnectionInfo();
        int ipAdd = 0;
        if (null != wifiinfo) ipAdd = wifiinfo.getIpAddress();
        if (wifi_service.isWifiEnabled() && ipAdd != 0) {
            System.out.println("**** WIFI is on");
            return true;
        } else {
            System.out.println("**** WIFI is off");
            return false;
        }
    }

    /**
     * Must differ from request codes 1 to 3, since all four share one switch in onActivityResult.
     */
    private static final int REQUEST_ENABLE_BT = 4;
    private static final int MSG_TO_BLE_ACTIVITY = 0x2222;

    /**
     * A null default adapter means the phone has no Bluetooth, which gets a toast. A disabled
     * adapter triggers the system enable prompt, and the flow continues in onActivityResult. An
     * enabled adapter goes straight to discovery.
     */
    void start_bt() {
        BluetoothAdapter bta = BluetoothAdapter.getDefaultAdapter();
        if (bta == null) {
            Toast.makeText(getContext(), "没有蓝牙设备", Toast.LENGTH_LONG).show();
            return;
        }

        // Ensures Bluetooth is available on the device and it is enabled. If not,
        // displays a dialog requesting user permission to enable Bluetooth.
        if (!bta.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        } else {
            toBLEActivity();
        }
    }

    /**
     * Receives live SSEConnect events and passes each non-null one to udpateDeviceStatus;
     * completion and errors are ignored.
     */
    private Subscriber<Object> subscriber = new Subscriber<Object>() {

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onNext(Object object) {
            if (object == null) {
                return;
            }
            udpateDeviceStatus(object);
        }
    };

    /**
     * Each type gets its own handling. A Battery shows as a percentage, in the theme colour above
     * 0 and in red at 0 or below; for example 57 shows "57%" in the theme colour and 0 shows "0%"
     * in red. DeviceStatus, DeviceStatusUpdate and DeviceStatusUpdate2 set the online label to
     * "在线" (online) or "离线" (offline) from isOnline. A PlaylistUpdate is matched but changes
     * nothing, and other types are ignored.
     */
    private void udpateDeviceStatus(Object object) {
        if (energyTV != null && object != null && object instanceof Battery) {
            Battery bean = (Battery) object;
            energyTV.setText(String.valueOf(bean.getBattery()) + "%");
            if (bean.getBattery() > 0) {
                energyTV.setTextColor(getResources().getColor(R.color.theme_color));
            } else {
                energyTV.setTextColor(getResources().getColor(R.color.text_red));
            }
        }
        if (onlienStatusTV != null && object != null) {
            if (object instanceof DeviceStatus) {
                DeviceStatus sts = (DeviceStatus) object;
                if (sts.isOnline()) {
                    onlienStatusTV.setText("在线");
                    onlienStatusTV.setTextColor(getResources().getColor(R.color.theme_color));
                } else {
                    onlienStatusTV.setText("离线");
                    onlienStatusTV.setTextColor(getResources().getColor(R.color.text_red));
                }
            } else if (object instanceof PlaylistUpdate) {
                PlaylistUpdate sts = (PlaylistUpdate) object;

            } else if (object instanceof DeviceStatusUpdate) {
                DeviceStatusUpdate sts = (DeviceStatusUpdate) object;
                if (sts.isOnline()) {
                    onlienStatusTV.setText("在线");
                    onlienStatusTV.setTextColor(getResources().getColor(R.color.theme_color));
                } else {
                    onlienStatusTV.setText("离线");
                    onlienStatusTV.setTextColor(getResources().getColor(R.color.text_red));
                }
            } else if (object instanceof DeviceStatusUpdate2) {
                DeviceStatusUpdate2 sts = (DeviceStatusUpdate2) object;
                if (sts.isOnline()) {
                    onlienStatusTV.setText("在线");
                    onlienStatusTV.setTextColor(getResources().getColor(R.color.theme_color));
                } else {
                    onlienStatusTV.setText("离线");
                    onlienStatusTV.setTextColor(getResources().getColor(R.color.text_red));
                }
            }
        }
    }

}
