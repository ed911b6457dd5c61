/*
 * Shows a device's media in a ViewPager, with one page and one indicator tab per channel, each
 * titled with the device name and channel. getIntentData reads the device and group data from the
 * extras, and findViews binds the pager and indicator. initDatas fills one RefreshAcCamera holder
 * per channel and builds an adapter that makes a new FgVpSimple from each holder. When the static
 * Update flag is set, onStart looks the device up again by serial, rebuilds the holders and titles
 * with their update flag false, installs a new adapter and clears the flag.
 */
package com.quavotec.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavotec.R;
import com.quavotec.bean.DevChannel;
import com.quavotec.bean.GroupBean;
import com.quavotec.bean.PhotoalbumInfo;
import com.quavotec.fragment.FgVpSimple;
import com.quavotec.utils.Utility;
import com.quavotec.utils.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 媒体库
 */
public class AcCameraMapdepot extends FragmentActivity implements OnClickListener {

    private ViewPager mViewPager;

    FragmentStatePagerAdapter mAdapter;

    /**
     * Page data in pager order, one entry per channel, read by the adapter for both the page count
     * and the page content.
     */
    private List<RefreshAcCamera> mContents = new ArrayList<>();

    private List<DevChannel> mChannels;
    /**
     * Tab titles, matched by index to mContents and returned by getPageTitle.
     */
    private List<String> mTitles;
    private ViewPagerIndicator mIndicator;

    private PhotoalbumInfo mPinfo;

    private ImageView device_edit_title_back;

    private TextView tv_title;

    /**
     * Group list from the intent, searched by device serial when the data is refreshed.
     */
    private ArrayList<GroupBean> mGroupData = null;

    /**
     * Static, so it can be set from outside this screen; onStart checks it and clears it.
     */
    public static boolean Update = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.vp_indicator);
        // The order matters: initDatas needs mTitles from getIntentData and the pager and
        // indicator from findViews.
        getIntentData();
        findViews();
        initDatas(true);
        setListeners();
    }

    @Override
    protected void onStart() {
        super.onStart();
        //判断是否需要更新数据
        if (Update) {
            //更新数据
            mPinfo = Utility.getDateDev(mGroupData, mPinfo.getDevSerial());
            mChannels = mPinfo.getChannels();
            mContents.clear();
            mTitles.clear();
            tv_title.setText(mPinfo.getDevName());
            for (DevChannel channel : mChannels) {
                RefreshAcCamera fragment = new RefreshAcCamera(channel,
                        mPinfo.getDevName() + " " + channel.getChannel(), mPinfo.getDevSerial(), false);
                mContents.add(fragment);
                mTitles.add(mPinfo.getDevName() + " " + channel.getChannel());
            }
            // The old adapter is notified, then dropped and replaced by initDatas(false), which
            // reuses the holders filled above.
            mAdapter.notifyDataSetChanged();
            mAdapter =null;
            initDatas(false);
            Update = false;
        }
    }

    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        mPinfo = (PhotoalbumInfo) bundle.getSerializable("pinfo");
        mGroupData = (ArrayList<GroupBean>) bundle.getSerializable("groupData");
        mChannels = mPinfo.getChannels();
        mTitles = new ArrayList<String>();
        for (int i = 0; i < mChannels.size(); i++)
            mTitles.add(mPinfo.getDevName() + " " + mChannels.get(i).getChannel());
    }

    private void initDatas(boolean bln) {
        //设置标题
        mIndicator.setTabItemTitles(mTitles);

        // Only the call from onCreate fills mContents here. A refresh fills it in onStart and
        // passes false, so the channels are not added twice.
        if (bln) {
            tv_title.setText(mPinfo.getDevName());
            for (DevChannel channel : mChannels) {
                RefreshAcCamera fragment = new RefreshAcCamera(channel,
                        mPinfo.getDevName() + " " + channel.getChannel(), mPinfo.getDevSerial(), true);
                mContents.add(fragment);
            }

        }

        mAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return mContents.size();
            }

            @Override
            public Fragment getItem(int pos) {
                // A new fragment is made on every call from the holder's channel, title, serial
                // and update flag.
                RefreshAcCamera mCameraInfo = mContents.get(pos);
                return new FgVpSimple(mCameraInfo.getmDevChannel(), mCameraInfo.getmDevNameChannel(), mCameraInfo.getmDevSerial(),
                        mCameraInfo.ismUpdate());
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles.get(position);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager treat every page as changed, so
                // notifyDataSetChanged rebuilds all of them.
                return POSITION_NONE;
            }
        };

        mViewPager.setAdapter(mAdapter);

        //设置关联的ViewPager
        mIndicator.setViewPager(mViewPager, 0);

    }

    private void findViews() {
        mViewPager = (ViewPager) findViewById(R.id.id_vp);
        //设置ViewPager缓存屏幕的个数
        mViewPager.setOffscreenPageLimit(3);
        mIndicator = (ViewPagerIndicator) findViewById(R.id.id_indicator);
        device_edit_title_back = (ImageView) findViewById(R.id.device_edit_title_back);
        tv_title = (TextView) findViewById(R.id.vp_indicator_tv_title);
    }

    private void setListeners() {
        device_edit_title_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.device_edit_title_back:
                finish();
                break;
        }
    }
}
