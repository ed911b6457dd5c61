/*
 * Builds a resource home screen as a support-library fragment. It shows a swipeable banner of two
 * hard-coded albums with a row of indicator dots, eight category buttons plus "all" and textbook
 * buttons that open other activities, and a list of six fixed tags, each with a grid of albums
 * fetched from the server. onActivityCreated runs initView and then init, in that order, because
 * init reads the views initView looks up. Fetched albums are stored in albumsMap under each tag's
 * presentTags; the tag list adapter reads that map on every bind, and each successful fetch
 * rebinds the rows. The banner pager and the dot row share index positions, and the page change
 * listener keeps them in step.
 */
package com.quavotec.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavotec.R;
import com.quavotec.echo.activity.AlbumsActivity;
import com.quavotec.echo.activity.AllAlbumsActivity;
import com.quavotec.echo.activity.MoreAlbumsActivity;
import com.quavotec.echo.activity.TagAlbumActivity;
import com.quavotec.echo.activity.TextbookActivity;
import com.quavotec.echo.bean.Banner;
import com.quavotec.echo.bean.FindalbumsReq;
import com.quavotec.echo.bean.FindalbumsResp;
import com.quavotec.echo.bean.TagsBean;
import com.quavotec.echo.http.Callback;
import com.quavotec.echo.http.Response;
import com.quavotec.echo.http.ServerApi;
import com.quavotec.utils.DisplayUtil;
import com.quavotec.utils.SvgUtil;
import com.quavotec.widget.GridViewScollView;
import com.quavotec.widget.NoScrollListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FgResource2 extends Fragment implements View.OnClickListener {
    private final static String TAG = "FgResource2";

    /**
     * Set in onAttach from getActivity(). It is the context for every view, inflater and intent
     * created below, so it must be set before initView and init run.
     */
    private Context mContext;
    /**
     * Inflated in onCreateView; initView finds every view under it.
     */
    private View rootView;
    private Button moreBtn;
    private Button syn_teaching_material_btn;
    private Button story_btn;
    private Button happy_song_btn;
    private Button civilization_btn;
    private Button kid_english_btn;
    private Button tai_jiao_btn;
    private Button hong_shui_btn;
    private Button cang_tiao_btn;
    private Button ming_zhu_btn;
    private ViewPager mBannerPage;
    private LinearLayout circlePointLL;
    private NoScrollListView tagListView;

    private BannerPageAdapter mBannerAdapter;
    /**
     * mBannerBeans, mBanerViewData and mCirclePoint are parallel: index i in each refers to the
     * same banner, pager page and dot.
     */
    private List<Banner> mBannerBeans;
    private List<ImageView> mBanerViewData;
    private List<ImageView> mCirclePoint;

    private TagsAdapter tagsAdapter;
    private List<TagsBean> tagsData;
    //专辑map
    private Map<String, List<FindalbumsResp.AlbumsBean>> albumsMap;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity parameter is not used; getActivity() returns the attached activity at this
        // point.
        mContext = getActivity();
        Log.d("tag", this.getClass().getName() + "    onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("tag", this.getClass().getName() + "    onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Log.d("tag", this.getClass().getName() + "    onCreateView");
        rootView = inflater.inflate(R.layout.fragment_fg_resource2, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("tag", this.getClass().getName() + "    onActivityCreated");
        // initView must come first, because init and its helpers use mBannerPage, circlePointLL,
        // tagListView, moreBtn and syn_teaching_material_btn, which are still null before it runs.
        initView();
        init();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("tag", this.getClass().getName() + "    onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("tag", this.getClass().getName() + "    onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("tag", this.getClass().getName() + "    onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("tag", this.getClass().getName() + "    onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("tag", this.getClass().getName() + "    onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("tag", this.getClass().getName() + "    onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d("tag", this.getClass().getName() + "    onDetach");
    }

    /**
     * Only the eight category buttons get this fragment as listener, and onClick handles them;
     * moreBtn and syn_teaching_material_btn get their own listeners in intClickListener.
     */
    private void initView() {
        mBannerPage = (ViewPager) rootView.findViewById(R.id.adv_pager);
        circlePointLL = (LinearLayout) rootView.findViewById(R.id.circle_point_ll);
        tagListView = (NoScrollListView) rootView.findViewById(R.id.tag_listview);

        moreBtn = (Button) rootView.findViewById(R.id.more_btn);
        story_btn = (Button) rootView.findViewById(R.id.story_btn);
        happy_song_btn = (Button) rootView.findViewById(R.id.happy_song_btn);
        civilization_btn = (Button) rootView.findViewById(R.id.civilization_btn);
        kid_english_btn = (Button) rootView.findViewById(R.id.kid_english_btn);
        tai_jiao_btn = (Button) rootView.findViewById(R.id.tai_jiao_btn);
        hong_shui_btn = (Button) rootView.findViewById(R.id.hong_shui_btn);
        cang_tiao_btn = (Button) rootView.findViewById(R.id.cang_tiao_btn);
        ming_zhu_btn = (Button) rootView.findViewById(R.id.ming_zhu_btn);
        syn_teaching_material_btn = (Button) rootView.findViewById(R.id.syn_teaching_material_btn);

        story_btn.setOnClickListener(this);
        happy_song_btn.setOnClickListener(this);
        civilization_btn.setOnClickListener(this);
        kid_english_btn.setOnClickListener(this);
        tai_jiao_btn.setOnClickListener(this);
        hong_shui_btn.setOnClickListener(this);
        cang_tiao_btn.setOnClickListener(this);
        ming_zhu_btn.setOnClickListener(this);
    }

    /**
     * The collections and adapters are created before any data is added, because the adapters read
     * these fields when setAdapter triggers the first bind.
     */
    private void init() {
        mBannerBeans = new ArrayList<>();
        mBanerViewData = new ArrayList<>();
        mCirclePoint = new ArrayList<>();
        mBannerAdapter = new BannerPageAdapter();
        tagsData = new ArrayList<>();
        tagsAdapter = new TagsAdapter();
        albumsMap = new HashMap<>();

        // Order matters: initCirclePoint makes one dot per banner ImageView, so the banner views
        // must already exist.
        initBannerData();
        initCirclePoint();
        initTags();
        intClickListener();
    }

    private void initBannerData() {
        Banner banner1 = new Banner();
        banner1.setDescription("英语摩耳好帮手");
        banner1.setType("story");
        banner1.setAlbum_uuid("7597950b-b2cd-4ce5-bcbc-de0a371ee3d5");
        banner1.setBanner_url("https://assets.example/paradise/banner_images/tkOHkNzuVYoaDWHjSxzdQJsKeMikQvWacKEYap70o7nS3bMiOjs2nQUCtZodNfYb.svg");
        banner1.setImage_url("http://assets.example/cia/images/stories/3kYoybFLtgmhnmVOEjRSnOhvWAeMdZiutmsrs8QCI8P7OF506eviUb3d0EYK6lzK.svg");
        banner1.setName("多纳双语绘本故事");
        mBannerBeans.add(banner1);
        Banner banner2 = new Banner();
        banner2.setDescription("小猪佩奇双语");
        banner2.setType("story");
        banner2.setAlbum_uuid("424c3c62-1eff-444a-bbca-8c4da6739350");
        banner2.setBanner_url("https://assets.example/paradise/banner_images/4XWa24XMzLi7U8oulzLq3zsMCe0dE4fl78xU8Wh111FVWwVnsdQ1xjqapenxEYuQ.svg");
        banner2.setImage_url("https://assets.example/warehouse/album_images/dLQJnu4Dx58tkRkMBC8PVEL0HJfT4FqYGtvmJmoz62qARwQ1fScc9dg8j1TKSSD4.svg");
        banner2.setName("小猪佩奇双语");
        mBannerBeans.add(banner2);
        // One ImageView per banner. Each image is loaded only when the pager instantiates that
        // page.
        for (int i = 0; i < mBannerBeans.size(); i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mBanerViewData.add(imageView);
        }
        mBannerPage.setAdapter(mBannerAdapter);
        mBannerPage.addOnPageChangeListener(new PageChangeListener());
    }

    private void initCirclePoint() {
        // Dot 0 starts white to match the pager's first page. With the two banners this adds one
        // white and one gray 8dp dot, each with 4dp margins on both sides.
        for (int i = 0; i < mBanerViewData.size(); i++) {
            ImageView pointView = new ImageView(mContext);
            if (i == 0) {
                pointView.setBackgroundResource(R.drawable.circle_point_white);
            } else {
                pointView.setBackgroundResource(R.drawable.circle_point_gray);
            }
            mCirclePoint.add(pointView);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    DisplayUtil.dp2px(mContext, 8), DisplayUtil.dp2px(mContext, 8));
            params.leftMargin = DisplayUtil.dp2px(mContext, 4);
            params.rightMargin = DisplayUtil.dp2px(mContext, 4);
            pointView.setLayoutParams(params);
            circlePointLL.addView(pointView);
        }
    }

    private void initTags() {
        TagsBean tagsBean1 = new TagsBean();
        tagsBean1.presentTags = "爱的推荐";
        tagsBean1.tagsDescribe = "爱的推荐";
        tagsData.add(tagsBean1);

        TagsBean tagsBean2 = new TagsBean();
        tagsBean2.presentTags = "心灵养成";
        tagsBean2.tagsDescribe = "心灵养成";
        tagsData.add(tagsBean2);

        TagsBean tagsBean3 = new TagsBean();
        tagsBean3.presentTags = "科普启蒙";
        tagsBean3.tagsDescribe = "科普启蒙";
        tagsData.add(tagsBean3);

        TagsBean tagsBean4 = new TagsBean();
        tagsBean4.presentTags = "连载";
        tagsBean4.tagsDescribe = "连载故事";
        tagsData.add(tagsBean4);

        TagsBean tagsBean5 = new TagsBean();
        tagsBean5.presentTags = "家长陪读";
        tagsBean5.tagsDescribe = "家长陪读";
        tagsData.add(tagsBean5);

        TagsBean tagsBean6 = new TagsBean();
        tagsBean6.presentTags = "家长";
        tagsBean6.tagsDescribe = "家长专区";
        tagsData.add(tagsBean6);
        // The adapter is set after all six tags are added, so the first bind shows six rows, each
        // with an empty grid until its fetch returns.
        tagListView.setAdapter(tagsAdapter);
        tagsAdapter.notifyDataSetChanged();

        // One request per tag. These beans are filled only with presentTags and tagsDescribe, so
        // the type passed is whatever TagsBean holds by default.
        for (TagsBean tagsBean : tagsData) {
            queryalbums(tagsBean.type, tagsBean.presentTags);
        }
    }

    /**
     * Only the "all categories" and textbook buttons are wired here; each starts its activity
     * without extras.
     */
    private void intClickListener() {
        //全部分类点击事件
        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AllAlbumsActivity.class);
                startActivity(intent);
            }
        });

        syn_teaching_material_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //同步教材点击事件
                Intent intent = new Intent(getContext(), TextbookActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Indices outside the dot list are ignored. Otherwise the dot at pos turns white and all
     * others gray; for example, pos 1 with two dots makes dot 0 gray and dot 1 white.
     */
    private void updateCirclePoint(int pos) {
        if (pos < 0 || pos >= mCirclePoint.size()) {
            return;
        }

        for (int i = 0; i < mCirclePoint.size(); i++) {
            if (i == pos) {
                mCirclePoint.get(i).setBackgroundResource(R.drawable.circle_point_white);
            } else {
                mCirclePoint.get(i).setBackgroundResource(R.drawable.circle_point_gray);
            }
        }
    }

    /**
     * A request is sent only when the tag has no entry or an empty one, so a tag that already
     * holds albums is not fetched again. A tag whose earlier fetch failed or returned nothing is
     * requested again on the next call.
     */
    private void queryalbums(String type, final String presentTags) {
        //从网络获取
        if (albumsMap.get(presentTags) == null || albumsMap.get(presentTags).size() <= 0) {
            // The entry is created before the request so the success callback's
            // albumsMap.get(presentTags) finds a list, and so a row bound in the meantime gets an
            // empty list rather than null.
            if (albumsMap.get(presentTags) == null) {
                albumsMap.put(presentTags, new ArrayList<FindalbumsResp.AlbumsBean>());
            }

            // The request is built from the tag's type and presentTags with the fixed values 0 and
            // 6.
            FindalbumsReq req = new FindalbumsReq(type, presentTags, 0, 6);
            ServerApi.getInstance().findAlbum(req, new Callback() {
                @Override
                public void onSuccess(Response res) {
                    android.util.Log.i(TAG, "findAlbum onSuccess " + res.toString());
                    FindalbumsResp albumsResp = new Gson().fromJson(res.data, FindalbumsResp.class);
                    // clear plus addAll replaces the contents of the same list object instead of
                    // storing a new one, so references already held by grid click listeners stay
                    // current.
                    albumsMap.get(presentTags).clear();
                    albumsMap.get(presentTags).addAll(albumsResp.getAlbums());
                    // Rebinding the rows copies the updated list into each row's AlbumAdapter
                    // through setAlbumsBeanList.
                    tagsAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFail(Response res) {
                    // Failures and errors are only logged; the tag's entry stays an empty list.
                    android.util.Log.i(TAG, "findAlbum onFail " + res.toString());
                }

                @Override
                public void onError(Throwable throwable) {
                    android.util.Log.i(TAG, "findAlbum onError " + throwable.toString());
                }
            });
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hong_shui_btn:
                goToAlbum(new TagsBean("哄睡", "哄睡"));
                break;
            case R.id.cang_tiao_btn:
                goToAlbum(new TagsBean("唱跳", "唱跳"));
                break;
            case R.id.ming_zhu_btn:
                goToAlbum(new TagsBean("经典名著", "名著"));
                break;
            case R.id.tai_jiao_btn:
                goToAlbum(new TagsBean("胎教", "胎教"));
                break;
            case R.id.story_btn:
                goToMoreAlbum(new TagsBean("绘本故事", "绘本故事"));
                break;
            case R.id.happy_song_btn:
                goToMoreAlbum(new TagsBean("快乐儿歌", "快乐儿歌"));
                break;
            case R.id.civilization_btn:
                goToMoreAlbum(new TagsBean("国学", "经典国学"));
                break;
            case R.id.kid_english_btn:
                goToMoreAlbum(new TagsBean("英语", "启蒙英语"));
                break;
            default:
                break;
        }
    }

    /**
     * goToMoreAlbum and goToAlbum both put the bean under the extra key "tagsBean" and differ only
     * in the target activity.
     */
    private void goToMoreAlbum(TagsBean tagsBean) {
        Intent intent = new Intent(mContext, MoreAlbumsActivity.class);
        intent.putExtra("tagsBean", tagsBean);
        startActivity(intent);
    }

    private void goToAlbum(TagsBean tagsBean) {
        Intent intent = new Intent(mContext, TagAlbumActivity.class);
        intent.putExtra("tagsBean", tagsBean);
        startActivity(intent);
    }

    /**
     * One page per ImageView in mBanerViewData. The page object returned is the view itself, which
     * is why isViewFromObject compares by identity.
     */
    class BannerPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mBanerViewData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; the ImageView stays in mBanerViewData and is added again
            // when the page is instantiated once more.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Every time a page is instantiated, its click listener is replaced and its SVG is
            // loaded again.
            container.addView(mBanerViewData.get(position));
            mBanerViewData.get(position).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("GuoxueFragment", "postion = " + position);
                    Intent intent = new Intent(mContext, AlbumsActivity.class);
                    // Builds an album bean from the banner at this position. AlbumsActivity
                    // receives it under "KEY_ALBUMS", the same key the album grid clicks use.
                    FindalbumsResp.AlbumsBean albumsBean = new FindalbumsResp.AlbumsBean();
                    albumsBean.uuid = mBannerBeans.get(position).getAlbum_uuid();
                    albumsBean.name = mBannerBeans.get(position).getName();
                    albumsBean.image_url = mBannerBeans.get(position).getImage_url();
                    albumsBean.description = mBannerBeans.get(position).getDescription();
                    albumsBean.art_count = mBannerBeans.get(position).getArt_count();
                    albumsBean.type = mBannerBeans.get(position).getType();
                    intent.putExtra("KEY_ALBUMS", albumsBean);
                    startActivity(intent);
                }
            });
            SvgUtil.loadImage(mBannerBeans.get(position).getBanner_url(), mBanerViewData.get(position));
            return mBanerViewData.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as stale, so notifyDataSetChanged on this adapter
            // destroys and re-instantiates all pages.
            return POSITION_NONE;
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // Pager page indices and dot indices match one-to-one, so the selected page index is
            // passed straight through.
            updateCirclePoint(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    }

    /**
     * One row per entry of tagsData. Each row shows the tag's description as its title, a more
     * button, and a grid of the albums stored in albumsMap for its presentTags.
     */
    private class TagsAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public TagsAdapter() {
            mInflater = LayoutInflater.from(mContext);
        }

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
        public View getView(final int position, View view, ViewGroup parent) {
            // Standard row recycling: a fresh row is inflated and its views cached in a HoldView,
            // while a recycled row's views come back from its tag.
            HoldView holdView = null;
            if (view == null) {
                holdView = new HoldView();
                view = mInflater.inflate(R.layout.item_tags_wrap_girdview, null);
                holdView.tagNameTV = (TextView) view.findViewById(R.id.tag_name_tv);
                holdView.moreBtn = (Button) view.findViewById(R.id.more_btn);
                holdView.tagGridView = (GridViewScollView) view.findViewById(R.id.tag_gridview);
                // Each row keeps its own AlbumAdapter. It is created once with the row and reused
                // for whatever tag the row shows next.
                holdView.albumAdapter = new AlbumAdapter();
                view.setTag(holdView);
            } else {
                holdView = (HoldView) view.getTag();
            }

            android.util.Log.i(TAG, "标签描述： " + tagsData.get(position).getTagsDescribe());
            android.util.Log.i(TAG, "类型标签： " + tagsData.get(position).getPresentTags());
            holdView.tagNameTV.setText(tagsData.get(position).getTagsDescribe());
            // The list is looked up by presentTags on every bind, so a row picks up albums that
            // arrived after its previous bind.
            final List<FindalbumsResp.AlbumsBean> beanList = albumsMap.get(tagsData.get(position).getPresentTags());
            holdView.tagGridView.setAdapter(holdView.albumAdapter);
            // setAlbumsBeanList copies the entries; a null list leaves the grid with its previous
            // contents.
            holdView.albumAdapter.setAlbumsBeanList(beanList);
            holdView.albumAdapter.notifyDataSetChanged();
            // Both listeners are set again on every bind so a recycled row refers to this position
            // and list, not to the tag it showed before.
            holdView.moreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goToMoreAlbum(tagsData.get(position));
                }
            });

            holdView.tagGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    Intent intent = new Intent(mContext, AlbumsActivity.class);
                    // pos indexes the map's live list, which matches the grid's copy as it was at
                    // this bind.
                    intent.putExtra("KEY_ALBUMS", beanList.get(pos));
                    startActivity(intent);
                }
            });
            return view;
        }

        final class HoldView {
            TextView tagNameTV;
            Button moreBtn;
            GridViewScollView tagGridView;
            AlbumAdapter albumAdapter;
        }

    }

    /**
     * Grid adapter over its own copy of one tag's albums. Each cell shows the album name and its
     * SVG image.
     */
    private class AlbumAdapter extends BaseAdapter {

        private List<FindalbumsResp.AlbumsBean> albumsBeanList = new ArrayList<>();
        private LayoutInflater mInflater;

        public AlbumAdapter() {
            mInflater = LayoutInflater.from(mContext);
        }

        /**
         * Copies the entries instead of keeping the reference, so the grid changes only when this
         * method is called again. Null input is ignored.
         */
        public void setAlbumsBeanList(List<FindalbumsResp.AlbumsBean> beanList) {
            if (beanList != null) {
                albumsBeanList.clear();
                albumsBeanList.addAll(beanList);
            }
        }

        @Override
        public int getCount() {
            if (albumsBeanList == null) {
                return 0;
            }
            return albumsBeanList.size();
        }

        @Override
        public Object getItem(int i) {
            if (albumsBeanList == null) {
                return null;
            }
            return albumsBeanList.get(i);
        }

        @Override
        public long getItemId(int i) {
            if (albumsBeanList == null) {
                return -1;
            }
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Same recycling as the tag rows: a new cell is inflated once and its name and icon
            // views cached in the tag.
            HoldView holdView;
            if (view == null) {
                holdView = new HoldView();
                view = mInflater.inflate(R.layout.item_album, null);
                holdView.albumeNameTV = (TextView) view.findViewById(R.id.albume_name_tV);
                holdView.iconIV = (ImageView) view.findViewById(R.id.icon_iv);
                view.setTag(holdView);
            } else {
                holdView = (HoldView) view.getTag();
            }

            holdView.albumeNameTV.setText(albumsBeanList.get(i).getName());
            // Loads the album's SVG into the icon, with an extra argument of 10 passed to SvgUtil.
            SvgUtil.loadImage(albumsBeanList.get(i).getImage_url(), holdView.iconIV, 10);
            return view;
        }

        final class HoldView {
            TextView albumeNameTV;
            ImageView iconIV;
        }
    }
}
