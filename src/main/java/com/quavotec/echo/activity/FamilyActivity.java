/*
 * Shows the members of the family circle linked to the user's selected device as a grid, with
 * badges for admins and for the user. onCreate starts a two-step request chain: the
 * selected-device lookup yields a device id, and only a non-empty id starts the circle request.
 * The circle callback fills the shared dataList from the response's users, gives each one a rank,
 * and then attaches a new adapter. The adapter's getView reads dataList by position and chooses
 * the badge and portrait from the rank.
 */
package com.quavotec.echo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quavotec.AppMain;
import com.quavotec.R;
import com.quavotec.activity.BaseActivity;
import com.quavotec.echo.bean.CurrentCircleReq;
import com.quavotec.echo.bean.CurrentCircleResp;
import com.quavotec.echo.bean.Family;
import com.quavotec.echo.bean.SelectedDeviceReq;
import com.quavotec.echo.bean.SelectedDeviceResp;
import com.quavotec.echo.http.Callback;
import com.quavotec.echo.http.Response;
import com.quavotec.echo.http.ServerApi;
import com.quavotec.echo.userinfo.Userinfo;
import com.quavotec.utils.SvgUtil;
import com.quavotec.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 家人
 */
public class FamilyActivity extends BaseActivity {

    /**
     * Grid that gets its adapter only after the circle request succeeds, so it stays empty until
     * then.
     */
    private GridView familyGridView;

    /**
     * One Family per circle user, in response order. The adapter reads it directly by grid
     * position.
     */
    private List<Family> dataList;

    /**
     * Created in the circle success callback, after dataList has been filled and ranked.
     */
    private GridViewAdatpter adatpter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family);
        setTitle(R.string.activity_title_family);

        familyGridView = (GridView) findViewById(R.id.family_gridview);

        // Created before any request because the circle callback appends to this list.
        dataList = new ArrayList<>();

        // Starts the request chain. Nothing is shown until both the device response and the circle
        // response have arrived.
        getCurrentDevice();
    }

    /**
     * Looks up the device the current user has selected, because its id is the key for the circle
     * request. Failures and errors are ignored, so the grid just stays empty.
     */
    private void getCurrentDevice() {
        SelectedDeviceReq selectedDeviceReq = new SelectedDeviceReq();
        selectedDeviceReq.setUser_uuid(Userinfo.getInstance().getUUID());

        ServerApi.getInstance().selected(selectedDeviceReq, new Callback() {
            @Override
            public void onSuccess(Response resp) {
                Gson gson = new Gson();
                SelectedDeviceResp selectedDeviceResp = gson.fromJson(resp.data, SelectedDeviceResp.class);
                // An empty or null device id means no device is bound. The user gets a long toast
                // saying so, and the circle request is skipped.
                if(TextUtils.isEmpty(selectedDeviceResp.getDevice().getDevice_id())){
                    ToastUtil.showToastLong(FamilyActivity.this, "您还没绑定设备");
                } else {
                    getFamily(selectedDeviceResp.getDevice().getDevice_id());
                }
            }

            @Override
            public void onFail(Response resp) {

            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }

    /**
     * Requests the circle of users attached to deviceID for the current user and turns the
     * response into ranked grid items.
     */
    private void getFamily(String deviceID) {
        // 获取设备家庭成员
        CurrentCircleReq currentCircleReq = new CurrentCircleReq();
        currentCircleReq.setUser_uuid(Userinfo.getInstance().getUUID());
        currentCircleReq.setChannel_uuid("YOUR_CHANNEL_UUID");
        currentCircleReq.setDevice_id(deviceID);
        Log.i("FamilyActivity", currentCircleReq.toString());

        ServerApi.getInstance().currentCircle(currentCircleReq, new Callback() {
            @Override
            public void onSuccess(Response resp) {
                Gson gson = new Gson();
                CurrentCircleResp mediaResp = gson.fromJson(resp.data, CurrentCircleResp.class);
                List<CurrentCircleResp.CircleBean.UsersBean> circleList = mediaResp.getCircle().getUsers();
                // A null or empty user list adds nothing. The admin pass and the adapter setup
                // below still run, which gives an empty grid.
                if(circleList != null && circleList.size() > 0){
                    for(CurrentCircleResp.CircleBean.UsersBean bean : circleList){
                        Family family = new Family(bean);
                        dataList.add(family);
                        // The user's own entry gets rank 2. This match is case-sensitive, while
                        // the admin match below ignores case.
                        if(family.getUuid().equals(Userinfo.getInstance().getUUID())){
                            family.setRank(2);
                        }
                    }
                }

                // Runs only after all users have been added, so admin rank 1 overwrites rank 2.
                // Example: if the user's own uuid is also listed among the admins, the entry is
                // first set to 2 above and then to 1 here, so the admin badge wins.
                List<CurrentCircleResp.CircleBean.AdminsBean> adminList = mediaResp.getCircle().getAdmins();
                if(adminList != null && adminList.size() > 0){
                    // For each member, the inner loop stops at the first admin with the same uuid,
                    // ignoring case. Admins who are not in the user list are never added to the
                    // grid.
                    for(Family family : dataList){
                        for(CurrentCircleResp.CircleBean.AdminsBean bean : adminList){
                            if(family.getUuid().equalsIgnoreCase(bean.getUuid())){
                                family.setRank(1);
                                break;
                            }
                        }
                    }
                }

                // The adapter reads dataList live, so attaching it here, after the list is filled
                // and ranked, is what makes the cells appear.
                adatpter = new GridViewAdatpter();
                familyGridView.setAdapter(adatpter);
                adatpter.notifyDataSetChanged();

                Log.i("FamilyActivity", "dataList.size = " + dataList.size());
            }

            @Override
            public void onFail(Response resp) {
                // Shows the server's error message. A network error shows nothing.
                ToastUtil.showToast(FamilyActivity.this, resp.err_msg);
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }


    /**
     * 设置GridView适配器
     */
    private class GridViewAdatpter extends BaseAdapter {

        /**
         * Maps each dataList entry to one grid cell, and the position doubles as the item id.
         */
        private LayoutInflater mInflater = getLayoutInflater();

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final HoldView holdView;

            Log.i("FamilyActivity", "getView position = " + position);

            // A new cell is inflated, and its child views are cached in a HoldView tag, only when
            // there is no recycled view. Otherwise the cached views are reused.
            if (convertView == null) {
                holdView = new HoldView();
                convertView = mInflater.inflate(R.layout.item_family, null);
                holdView.portraitIV = (ImageView) convertView.findViewById(R.id.head_icon_iv);
                holdView.rankIV = (ImageView) convertView.findViewById(R.id.rank_iv);
                holdView.nicknameTV = (TextView) convertView.findViewById(R.id.nickname_tv);
                convertView.setTag(holdView);
            } else {
                holdView = (HoldView) convertView.getTag();
            }

            final Family family = dataList.get(position);
            holdView.nicknameTV.setText(family.getName());
            // The rank picks the cell style: 0 is a plain member with the badge hidden, 1 gets the
            // admin badge, 2 gets the self badge, and 3 is an add-member tile that shows the
            // add_family image instead of an avatar. INVISIBLE keeps the badge's space, so every
            // cell keeps the same layout.
            if (family.getRank() == 0) {
                holdView.rankIV.setVisibility(View.INVISIBLE);
                SvgUtil.loadImage(family.getAvatar(), holdView.portraitIV);
            } else if (family.getRank() == 1) {
                holdView.rankIV.setVisibility(View.VISIBLE);
                Glide.with(AppMain.getContext()).load(R.mipmap.admin).into(holdView.rankIV);
                SvgUtil.loadImage(family.getAvatar(), holdView.portraitIV);
            } else if (family.getRank() == 2) {
                holdView.rankIV.setVisibility(View.VISIBLE);
                Glide.with(AppMain.getContext()).load(R.mipmap.self).into(holdView.rankIV);
                SvgUtil.loadImage(family.getAvatar(), holdView.portraitIV);
            } else if (family.getRank() == 3) {
                holdView.rankIV.setVisibility(View.INVISIBLE);
                Glide.with(AppMain.getContext()).load(R.mipmap.add_family).into(holdView.portraitIV);
            }

            return convertView;
        }

        /**
         * Holds a cell's three child views so that findViewById runs only when the cell is
         * inflated.
         */
        final class HoldView {
            ImageView portraitIV;
            ImageView rankIV;
            TextView nicknameTV;
        }
    }
}
