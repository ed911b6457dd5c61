/*
 * Content-browsing screen with three parts: a pager of three fixed banner images with indicator
 * dots, a horizontal strip of fixed tags, and a list of albums fetched from the server for the
 * selected tag. onCreate finds the views, and init() then builds the lists and adapters before
 * filling each part. Choosing a tag updates currentTag, redraws the strip so the highlight moves,
 * and calls queryalbums. albumsQuerySeq lets only the newest request fill the album list. The
 * inner adapters read the activity's lists directly, so a list change needs a notifyDataSetChanged
 * on the matching adapter.
 */
package com.quavotec.echo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavotec.R;
import com.quavotec.echo.bean.FindalbumsReq;
import com.quavotec.echo.bean.FindalbumsResp;
import com.quavotec.echo.bean.TagsBean;
import com.quavotec.echo.http.Callback;
import com.quavotec.echo.http.Response;
import com.quavotec.echo.http.ServerApi;
import com.quavotec.utils.DisplayUtil;
import com.quavotec.utils.SvgUtil;
import com.quavotec.widget.HorizontalListView;
import com.quavotec.widget.NoScrollListView;
import com.caverock.androidsvg.SVGImageView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：叮当云
 */

public class EchoCloudActivity extends Activity {

    private static final String TAG = "EchoCloudActivity";
    /**
     * Prebuilt page views. BannerPageAdapter adds and removes these exact instances rather than
     * creating new ones.
     */
    private List<View> mBanerData;
    private BannerPageAdapter mBannerAdapter;
    private ViewPager mBannerPage;

    /**
     * Container for the indicator dots, one per banner page.
     */
    private LinearLayout circlePointLL;
    /**
     * Dots in banner order, so a dot's index equals its page position.
     */
    private List<ImageView> mCirclePoint;
    private HorizontalListView tagsListview;
    private List<TagsBean> tagsData;
    private TagsAdapter tagsAdapter;
    /**
     * Index into tagsData that TagsAdapter highlights. It starts at 0 to match the first query
     * made in initTags.
     */
    private int currentTag = 0;
    /** Number of the latest album query; only its response is shown. */
    private int albumsQuerySeq = 0;

    private NoScrollListView mAlbumsListView;
    /**
     * Albums for the current tag. Each accepted response replaces the whole list.
     */
    private List<FindalbumsResp.AlbumsBean> albumsBeans;
    private AlbumsAdapter albumsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_echo_cloud);
        mBannerPage = (ViewPager) findViewById(R.id.adv_pager);
        circlePointLL = (LinearLayout) findViewById(R.id.circle_point_ll);
        tagsListview = (HorizontalListView) findViewById(R.id.class_listview);
        mAlbumsListView = (NoScrollListView) findViewById(R.id.albums_list);
        init();
    }

    /**
     * Order matters. Lists and adapters must exist before the init steps use them. initCirclePoint
     * needs mBanerData already filled, because it makes one dot per banner. initTags starts the
     * first album query, which notifies albumsAdapter, so that adapter is created first.
     */
    private void init(){
        mBanerData = new ArrayList<>();
        mCirclePoint = new ArrayList<>();
        mBannerAdapter = new BannerPageAdapter();

        tagsData = new ArrayList<>();
        tagsAdapter = new TagsAdapter();

        albumsBeans = new ArrayList<>();
        albumsAdapter = new AlbumsAdapter();

        initBannerData();
        initCirclePoint();
        initTags();
        initAlbums();
    }

    private void queryalbums(String type , String keyword){
        // Empties the list right away, so the previous tag's albums disappear while the request is
        // pending. If the request fails or errors, the list stays empty.
        albumsBeans.clear();
        albumsAdapter.notifyDataSetChanged();
        FindalbumsReq req = new FindalbumsReq(type,keyword,0,15);
        // Each call takes the next number, and its callback keeps that number. Example: a tap on
        // tag A sends request 1, then a tap on tag B sends request 2. If A's response arrives
        // last, 1 ≠ 2, so it is dropped and B's albums stay.
        final int seq = ++albumsQuerySeq;
        ServerApi.getInstance().findAlbum(req, new Callback() {
            @Override
            public void onSuccess(Response response) {
                Log.i(TAG, "findAlbum onSuccess " + response.toString());
                if (seq != albumsQuerySeq) {
                    return;
                }
                FindalbumsResp findalbumsResp = new Gson().fromJson(response.data,FindalbumsResp.class);
                // Clears again so each response replaces the list rather than adding to it. When
                // tags are tapped in quick succession, only the latest query's response is shown.
                albumsBeans.clear();
                albumsBeans.addAll(findalbumsResp.getAlbums());
                albumsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Response response) {
                // Failure and error are only logged, and the list stays empty from the clear at
                // the start of the query.
                Log.i(TAG, "findAlbum onFail " + response.toString());
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "findAlbum onError " + e.toString());
            }
        });
    }

    /**
     * Builds three fixed banner pages, cropped to fill the pager. The adapter is set after the
     * list is filled, so its first getCount() already returns 3.
     */
    private void  initBannerData(){
        ImageView iv1 = new ImageView(this);
        ImageView iv2 = new ImageView(this);
        ImageView iv3 = new ImageView(this);
        iv1.setImageResource(R.mipmap.tab_1);
        iv2.setImageResource(R.mipmap.tab_2);
        iv3.setImageResource(R.mipmap.tab_3);
        iv1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mBanerData.add(iv1);
        mBanerData.add(iv2);
        mBanerData.add(iv3);
        mBannerPage.setAdapter(mBannerAdapter);
        // Page changes drive the dot highlight through updateCirclePoint.
        mBannerPage.addOnPageChangeListener(new PageChangeListener());
    }

    private void initCirclePoint() {
        // The first dot starts white because the pager opens on page 0. Each dot is 8dp square
        // with 4dp on both sides.
        for (int i = 0; i < mBanerData.size(); i++) {
            ImageView imageView = new ImageView(this);
            if(i == 0){
                imageView.setBackgroundResource(R.drawable.circle_point_white);
            }else {
                imageView.setBackgroundResource(R.drawable.circle_point_gray);
            }
            mCirclePoint.add(imageView);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil.dp2px(this, 8), DisplayUtil.dp2px(this, 8));
            params.leftMargin = DisplayUtil.dp2px(this, 4);
            params.rightMargin = DisplayUtil.dp2px(this, 4);
            imageView.setLayoutParams(params);
            circlePointLL.addView(imageView);
        }
    }

    /**
     * Builds 23 fixed tags. presentTags is the keyword sent to the server, and tagsDescribe is the
     * label shown in the strip. The type passed to queryalbums is not set here, so it is whatever
     * TagsBean holds by itself.
     */
    private void initTags() {
        TagsBean tagsBean = new TagsBean();
        tagsBean.presentTags = "胎教";
        tagsBean.tagsDescribe = "胎教";
        tagsData.add(tagsBean);


        tagsBean = new TagsBean();
        tagsBean.presentTags = "哄睡";
        tagsBean.tagsDescribe = "哄睡";
        tagsData.add(tagsBean);

        tagsBean = new TagsBean();
        tagsBean.presentTags = "唱跳";
        tagsBean.tagsDescribe = "唱跳";
        tagsData.add(tagsBean);

        tagsBean = new TagsBean();
        tagsBean.presentTags = "爱的推荐";
        tagsBean.tagsDescribe = "爱的推荐";
        tagsData.add(tagsBean);

        tagsBean = new TagsBean();
        tagsBean.presentTags = "心灵养成";
        tagsBean.tagsDescribe = "心灵养成";
        tagsData.add(tagsBean);

        tagsBean = new TagsBean();
        tagsBean.presentTags = "科普启蒙";
        tagsBean.tagsDescribe = "科普启蒙";
        tagsData.add(tagsBean);

        tagsBean = new TagsBean();
        tagsBean.presentTags = "家长陪读";
        tagsBean.tagsDescribe = "家长陪读";
        tagsData.add(tagsBean);

        tagsBean = new TagsBean();
        tagsBean.presentTags = "历史熏陶";
        tagsBean.tagsDescribe = "历史熏陶";
        tagsData.add(tagsBean);

        tagsBean = new TagsBean();
        tagsBean.presentTags = "习惯性格";
        tagsBean.tagsDescribe = "习惯性格";
        tagsData.add(tagsBean);

        tagsBean = new TagsBean();
        tagsBean.presentTags = "卡通";
        tagsBean.tagsDescribe = "卡通";
        tagsData.add(tagsBean);

        tagsBean = new TagsBean();
        tagsBean.presentTags = "脱口秀";
        tagsBean.tagsDescribe = "脱口秀";
        tagsData.add(tagsBean);

        tagsBean = new TagsBean();
        tagsBean.presentTags = "连载";
        tagsBean.tagsDescribe = "连载";
        tagsData.add(tagsBean);

        tagsBean = new TagsBean();
        tagsBean.presentTags = "经典名著";
        tagsBean.tagsDescribe = "经典名著";
        tagsData.add(tagsBean);

        tagsBean = new TagsBean();
        tagsBean.presentTags = "科普百科";
        tagsBean.tagsDescribe = "科普百科";
        tagsData.add(tagsBean);

        tagsBean = new TagsBean();
        tagsBean.presentTags = "绘本故事";
        tagsBean.tagsDescribe = "绘本故事";
        tagsData.add(tagsBean);

        tagsBean = new TagsBean();
        tagsBean.presentTags = "育儿知识";
        tagsBean.tagsDescribe = "育儿知识";
        tagsData.add(tagsBean);

        tagsBean = new TagsBean();
        tagsBean.presentTags = "流行歌曲";
        tagsBean.tagsDescribe = "流行歌曲";
        tagsData.add(tagsBean);

        tagsBean = new TagsBean();
        tagsBean.presentTags = "相声";
        tagsBean.tagsDescribe = "相声";
        tagsData.add(tagsBean);

        tagsBean = new TagsBean();
        tagsBean.presentTags = "戏曲评书";
        tagsBean.tagsDescribe = "戏曲评书";
        tagsData.add(tagsBean);

        tagsBean = new TagsBean();
        // In the age tags, the keyword uses an ASCII hyphen while the label uses a full-width
        // tilde, so the shown text and the query text differ.
        tagsBean.presentTags = "0-1岁";
        tagsBean.tagsDescribe = "0～1岁";
        tagsData.add(tagsBean);

        tagsBean = new TagsBean();
        tagsBean.presentTags = "2-3岁";
        tagsBean.tagsDescribe = "2～3岁";
        tagsData.add(tagsBean);

        tagsBean = new TagsBean();
        tagsBean.presentTags = "4-5岁";
        tagsBean.tagsDescribe = "4～5岁";
        tagsData.add(tagsBean);

        tagsBean = new TagsBean();
        tagsBean.presentTags = "6岁+";
        tagsBean.tagsDescribe = "6岁+";
        tagsData.add(tagsBean);

        tagsListview.setAdapter(tagsAdapter);

        // First load uses tag 0, matching the initial currentTag.
        queryalbums(tagsData.get(0).type,tagsData.get(0).presentTags);

        tagsListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The highlight is moved and redrawn before the new query starts, so the strip
                // reflects the tap even if the request fails.
                currentTag = position;
                tagsAdapter.notifyDataSetChanged();
                queryalbums(tagsData.get(position).type,tagsData.get(position).presentTags);
            }
        });
    }

    private void initAlbums(){

        // Attaches the adapter to the list. Albums appear only when a query response adds them.
        mAlbumsListView.setAdapter(albumsAdapter);
        albumsAdapter.notifyDataSetChanged();
    }


    private void updateCirclePoint(int position){
        // Positions outside the dot list are ignored. Otherwise exactly one dot turns white and
        // the rest turn gray.
        if(position < 0 || position >= mCirclePoint.size()){
            return;
        }else {
            for (int i = 0; i < mCirclePoint.size(); i++) {
                if(i == position){
                    mCirclePoint.get(i).setBackgroundResource(R.drawable.circle_point_white);
                }else {
                    mCirclePoint.get(i).setBackgroundResource(R.drawable.circle_point_gray);
                }
            }
        }
    }

    /**
     * Only onPageSelected acts; the other two callbacks are empty.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            updateCirclePoint(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }


    }

    /**
     * Pages come from mBanerData. instantiateItem adds the stored view and returns that same view
     * as the page key, isViewFromObject compares by identity, and destroyItem removes the view
     * from the pager again.
     */
    class BannerPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mBanerData.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mBanerData.get(position));
            // Copies the position into a final local so the click listener below can capture it.
            // The listener only logs.
            final int postion = position;
            mBanerData.get(position).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("GuoxueFragment", "postion = " + postion);
                }
            });
            return mBanerData.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every page's position as unknown, so after notifyDataSetChanged the pager
            // destroys and rebuilds all pages.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

    private class TagsAdapter extends BaseAdapter{

        private LayoutInflater mInflater = getLayoutInflater();

        @Override
        public int getCount() {
            return tagsData.size();
        }

        @Override
        public Object getItem(int position) {
            return tagsData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HoldView holdView = null;
            if(convertView == null){
                holdView = new HoldView();
                convertView = mInflater.inflate(R.layout.itme_tags,null);
                holdView.nameTV = (TextView) convertView.findViewById(R.id.name_tv);
                convertView.setTag(holdView);
            }else {
                holdView = (HoldView) convertView.getTag();
            }
            TagsBean tagsBean = tagsData.get(position);
            // Both branches set the color because rows are recycled. Only the row at currentTag
            // gets the highlight color.
            if(position == currentTag){
                holdView.nameTV.setTextColor(getResources().getColor(R.color.bbutton_info_pressed));
            }else {
                holdView.nameTV.setTextColor(getResources().getColor(R.color.text_black));

            }
            // Shows the label text, not the query keyword.
            holdView.nameTV.setText(tagsBean.getTagsDescribe());
            return convertView;
        }
        final class HoldView{
            TextView nameTV;
        }
    }

    private class AlbumsAdapter extends BaseAdapter{

        private LayoutInflater mInflater = getLayoutInflater();

        @Override
        public int getCount() {
            return albumsBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return albumsBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HoldView holdView = null;
            if(convertView == null){
                holdView = new HoldView();
                convertView = mInflater.inflate(R.layout.item_albums,null);
                holdView.imageView = (SVGImageView) convertView.findViewById(R.id.albums_icon);
                holdView.albumsTitelTV = (TextView) convertView.findViewById(R.id.albums_title_tv);
                holdView.countTV = (TextView) convertView.findViewById(R.id.count_tv);
                convertView.setTag(holdView);
            }else {
                holdView = (HoldView) convertView.getTag();
            }

            // Final so the click listener can capture it. A new listener is attached on every
            // bind, so a recycled row always opens the album it currently shows.
            final FindalbumsResp.AlbumsBean bean = albumsBeans.get(position);
            holdView.albumsTitelTV.setText(bean.getName());
            // Converts the count to text first. Passing a bare int to setText would be treated as
            // a string resource id.
            holdView.countTV.setText(String.valueOf(bean.getArt_count()));
            SvgUtil.loadImage(bean.getImage_url(),holdView.imageView);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(EchoCloudActivity.this,AlbumsActivity.class);
                    // Passes the whole album under "KEY_ALBUMS". For this putExtra overload to
                    // compile, AlbumsBean must be Serializable or Parcelable.
                    intent.putExtra("KEY_ALBUMS", bean);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        final class HoldView{
            TextView albumsTitelTV;
            SVGImageView imageView;
            TextView countTV;
        }
    }
}
