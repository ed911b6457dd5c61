/*
 * Lists the devices bound to the current user and lets the user make one current or unbind it
 * through a popup on each row. Loading runs in two steps: getCurrentDevice asks the server for the
 * selected device and stores its ids in Userinfo and currentDeviceId, then each of its callbacks
 * calls getDevices, which replaces deviceList and refreshes DeviceAdapter. DeviceAdapter reads
 * deviceList and currentDeviceId directly to draw rows and flag the current one. Lifting a finger
 * on a row opens showPopUp, whose two actions call select or unbind, and both restart the two-step
 * load on success so the flag and rows follow the server.
 */
package com.quavotec.echo.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavotec.R;
import com.quavotec.activity.BaseActivity;
import com.quavotec.dialog.CommonDialog;
import com.quavotec.echo.bean.QueryDevicesReq;
import com.quavotec.echo.bean.QueryDevicesResp;
import com.quavotec.echo.bean.SelectDeviceReq;
import com.quavotec.echo.bean.SelectedDeviceReq;
import com.quavotec.echo.bean.SelectedDeviceResp;
import com.quavotec.echo.bean.UnbindReq;
import com.quavotec.echo.http.Callback;
import com.quavotec.echo.http.Response;
import com.quavotec.echo.http.ServerApi;
import com.quavotec.echo.userinfo.Userinfo;
import com.quavotec.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class SelectDeviceActivity extends BaseActivity {
    private static final String TAG = "SelectDeviceActivity";
    private ListView deviceListView;
    private TextView hintTV;
    /**
     * Shared by getDevices, which replaces its content, by the adapter, which reads it by
     * position, and by the popup handlers, which look up the tapped row by index when clicked.
     */
    private List<QueryDevicesResp.DevicesBean> deviceList;
    private DeviceAdapter deviceAdapter;
    /**
     * Set only by a successful getCurrentDevice and null until then; the fail and error callbacks
     * leave it unchanged. Each row's device id is compared with it to show the current-device
     * flag.
     */
    private String currentDeviceId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_device);
        setTitle(getString(R.string.devices_list));
        deviceListView = findViewById(R.id.device_list_view);
        hintTV = findViewById(R.id.hint_tv);
        deviceList = new ArrayList<>();
        deviceAdapter = new DeviceAdapter();
        deviceListView.setAdapter(deviceAdapter);
        // The device list is loaded from getCurrentDevice's callbacks, so currentDeviceId is
        // known before rows are flagged. If that request fails or errors, the list is still
        // loaded.
        getCurrentDevice();
    }

    /**
     * Runs at start and again after a successful select or unbind, so each run refreshes
     * currentDeviceId and Userinfo before the rows are reloaded.
     */
    private void getCurrentDevice()
    {
        // This request and the device query are both keyed by the user UUID held in Userinfo.
        SelectedDeviceReq req = new SelectedDeviceReq(Userinfo.getInstance().getUUID());
        ServerApi.getInstance().selected(req, new Callback() {
            @Override
            public void onSuccess(Response response) {
                Log.i(TAG,"onSuccess getCurrentDevice " + response.toString());
                SelectedDeviceResp resp = new Gson().fromJson(response.getData(),SelectedDeviceResp.class);
                currentDeviceId = resp.getDevice().getDevice_id();
                // The id and channel UUID are written to Userinfo as well as to currentDeviceId,
                // so the choice is kept outside this screen's adapter.
                Userinfo.getInstance().setDeviceId(currentDeviceId);
                Userinfo.getInstance().setDeviceChannelUUID(resp.getDevice().getChannel_uuid());
                getDevices();
            }

            @Override
            public void onFail(Response response) {
                Log.i(TAG,"onFail getCurrentDevice " + response.toString());
                // A failure reply clears both stored ids to empty strings, while a thrown error
                // below leaves Userinfo untouched; currentDeviceId is not changed in either case.
                Userinfo.getInstance().setDeviceChannelUUID("");
                Userinfo.getInstance().setDeviceId("");
                getDevices();
            }

            @Override
            public void onError(Throwable throwable) {
                Log.i(TAG,"onError getCurrentDevice " + throwable.toString());
                getDevices();
            }
        });
    }

    private void getDevices() {
        QueryDevicesReq req = new QueryDevicesReq(Userinfo.getInstance().getUUID());
        Log.i(TAG,req.toString());
        ServerApi.getInstance().queryDevices(req, new Callback() {
            @Override
            public void onSuccess(Response response) {
                QueryDevicesResp resp = new Gson().fromJson(response.getData(),QueryDevicesResp.class);
                Log.i(TAG,"onSuccess " + resp.toString());
                // Clear-then-add replaces the rows rather than appending, so repeated loads after
                // select or unbind do not pile up entries.
                deviceList.clear();
                deviceList.addAll(resp.getDevices());
                deviceAdapter.notifyDataSetChanged();
            }
            @Override
            public void onFail(Response response) {
                // On failure or error the rows already shown stay as they are.
                Log.i(TAG,"onFail " + response.toString());
            }

            @Override
            public void onError(Throwable throwable) {
                Log.i(TAG,"onError " + throwable.toString());
            }
        });
    }

    /**
     * Keeps no list of its own: getCount and getItem read the shared deviceList, so every change
     * to that list must be followed by notifyDataSetChanged.
     */
    private class DeviceAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public DeviceAdapter() {
            super();
            mInflater = getLayoutInflater();
        }

        @Override
        public int getCount() {
            return deviceList.size();
        }

        @Override
        public Object getItem(int i) {
            return deviceList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Item ids are plain positions, so an id does not follow a device when the list
            // changes.
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            HoleView holeView = null;
            View itemView;
            // A new row is inflated once and its three TextViews cached in a HoleView stored as
            // the view tag; a recycled row gets the holder back from the tag instead of searching
            // again.
            if (convertView == null) {
                holeView = new HoleView();
                itemView = mInflater.inflate(R.layout.item_select_devices, null);
                holeView.nameTV = (TextView) itemView.findViewById(R.id.name_tv);
                holeView.idTV = (TextView) itemView.findViewById(R.id.id_tv);
                holeView.currentFlagTV = (TextView) itemView.findViewById(R.id.current_device_flag_tv);
                itemView.setTag(holeView);
            } else {
                holeView = (HoleView) convertView.getTag();
                itemView = convertView;
            }

            // Visibility is set in both branches because a recycled row keeps whatever flag it
            // last showed. While currentDeviceId is null, equals returns false and no row is
            // flagged.
            if(deviceList.get(position).getDevice_id().equals(currentDeviceId))
            {
                holeView.currentFlagTV.setVisibility(View.VISIBLE);
            }else
            {
                holeView.currentFlagTV.setVisibility(View.GONE);
            }
            holeView.nameTV.setText(deviceList.get(position).getName());
            holeView.idTV.setText(deviceList.get(position).getDevice_id());
            final View rowView = itemView;
            // The listener is replaced on every bind so a recycled row reports its new position.
            itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Only the finger lift opens the popup; returning false leaves the event
                    // unconsumed, so the list's own touch handling still runs.
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        showPopUp(rowView, (int)motionEvent.getX(), (int)motionEvent.getY(),position);
                    }
                    return false;
                }
            });

            return itemView;
        }

        /**
         * View holder for one row, filled when the row is first inflated.
         */
        private class HoleView {
            TextView nameTV;
            TextView idTV;
            TextView currentFlagTV;
        }

    }

    private void showPopUp(View parentView, final int x, final int y, final int position) {
        View popUpView = getLayoutInflater().inflate(R.layout.popupdialog_device, null);
        final PopupWindow popUpMenu = new PopupWindow(popUpView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView currentDeviceTV = popUpView.findViewById(R.id.current_device_tv);
        TextView deleteTV = popUpView.findViewById(R.id.delete_tv);
        // Focusable plus outside-touchable with a background drawable lets a touch outside the
        // menu dismiss it.
        popUpMenu.setFocusable(true);
        popUpMenu.setOutsideTouchable(true);
        popUpMenu.setBackgroundDrawable(new BitmapDrawable());
        int[] arr = new int[2];
        parentView.getLocationOnScreen(arr);
        Log.d(TAG, " location[0] : " + arr[0]);
        Log.d(TAG, " location[1] : " + arr[1]);
        Log.d(TAG, " popupWindow.getWidth() : " + popUpMenu.getWidth());
        Log.d(TAG, " popupWindow.getHeight() : " + popUpMenu.getHeight());
        Log.d(TAG, " popupView.getWidth() : " + popUpView.getWidth());
        Log.d(TAG, " popupView.getHeight() : " + popUpView.getHeight());
        // x is half the row width minus 100 px; y is the row's top on screen plus the touch y
        // inside the row. Example: a 1080 px wide row whose top is at screen y 400, touched at y
        // 60, puts the popup at x 440, y 460.
        popUpMenu.showAtLocation(parentView, Gravity.NO_GRAVITY, (parentView.getWidth()/ 2 -100), arr[1] +y);
        // Both handlers read deviceList by the captured index at click time, not when the popup
        // opened.
        currentDeviceTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select(deviceList.get(position));
                popUpMenu.dismiss();
            }
        });

        deleteTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup closes before the confirmation dialog opens; only onOk unbinds, and
                // cancelling does nothing.
                popUpMenu.dismiss();
                CommonDialog dialog = new CommonDialog(SelectDeviceActivity.this,true);
                dialog.show();
                dialog.setTitleTV(deviceList.get(position).getName());
                dialog.setContentTV(String.format(getString(R.string.unbing_device_content),deviceList.get(position).getName()));
                dialog.setOnListener(new CommonDialog.Listener() {
                    @Override
                    public void onOk() {
                        unbind(deviceList.get(position));
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
    }
    /**
     * Makes the given device the user's current one on the server, sending its device id and
     * channel UUID together with the user UUID.
     */
    private void select(QueryDevicesResp.DevicesBean devicesBean)
    {
        SelectDeviceReq req = new SelectDeviceReq();
        req.setDevice_id(devicesBean.getDevice_id());
        req.setUser_uuid(Userinfo.getInstance().getUUID());
        req.setChannel_uuid(devicesBean.getChannel_uuid());
        ServerApi.getInstance().select(req, new Callback() {
            @Override
            public void onSuccess(Response response) {
                // Success restarts the two-step load so the flag moves to the new device; failure
                // and error only show a toast and change nothing locally.
                getCurrentDevice();
                ToastUtil.showToast(SelectDeviceActivity.this,"设置成功");
            }

            @Override
            public void onFail(Response response) {
                ToastUtil.showToast(SelectDeviceActivity.this,"设置失败：" + response.err_msg);
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtil.showToast(SelectDeviceActivity.this,"绑定失败：" + throwable.toString());
            }
        });

    }
    /**
     * Unbinds the given device, sending the same three fields as select.
     */
    private void unbind(QueryDevicesResp.DevicesBean devicesBean)
    {
        UnbindReq req =new UnbindReq();
        req.setDevice_id(devicesBean.getDevice_id());
        req.setUser_uuid(Userinfo.getInstance().getUUID());
        req.setChannel_uuid(devicesBean.getChannel_uuid());
        ServerApi.getInstance().unbind(req, new Callback() {
            @Override
            public void onSuccess(Response response) {
                Log.i(TAG,"unbind : " + response.toString());
                // Rows are cleared at once so the unbound device disappears. The list is refilled
                // by the following getCurrentDevice call.
                deviceList.clear();
                deviceAdapter.notifyDataSetChanged();
                getCurrentDevice();
                ToastUtil.showToast(SelectDeviceActivity.this,"删除成功");
            }

            @Override
            public void onFail(Response response) {
                ToastUtil.showToast(SelectDeviceActivity.this,"删除失败：" + response.err_msg);
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtil.showToast(SelectDeviceActivity.this,"删除失败：" + throwable.toString());
            }
        });

    }
}
