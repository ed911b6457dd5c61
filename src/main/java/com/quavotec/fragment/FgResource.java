/*
 * Builds a browsing screen with three parts: a swipeable banner carousel with dot indicators, a
 * horizontal strip of category tags, and a non-scrolling list of albums fetched from the server
 * for the selected tag. Setup runs from onActivityCreated, which relies on the rootView inflated
 * in onCreateView and the mContext captured in onAttach. Banner entries, their ImageViews and
 * their dots are three parallel lists kept aligned by index. Choosing a tag re-queries albums, and
 * a sequence counter drops replies from requests that a newer one has replaced. Tapping a banner
 * or an album opens AlbumsActivity with an album bean under the "KEY_ALBUMS" extra.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavotec.R;
import com.quavotec.echo.activity.AlbumsActivity;
import com.quavotec.echo.bean.Banner;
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
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class FgResource extends Fragment {

    private static final String TAG = "FgResource";

    /**
     * Inflated in onCreateView; initView looks up every child view from it, so it must be set
     * before onActivityCreated runs.
     */
    private View rootView;
    /**
     * Captured in onAttach and used by both adapter constructors and by every view built in code;
     * init runs later, so it is already set when they need it.
     */
    private Context mContext;
    private ViewPager mBannerPage;
    private NoScrollListView mAlbumsListView;
    private LinearLayout circlePointLL;
    private HorizontalListView tagsListview;
    private AlbumsAdapter albumsAdapter;
    private TagsAdapter tagsAdapter;
    private BannerPageAdapter mBannerAdapter;

    // 标签数据
    private List<TagsBean> tagsData;
    // 轮播图片数据
    private List<ImageView> mBanerViewData;
    // 轮播图片星标数据
    private List<ImageView> mCirclePoint;
    // 轮播条目数据
    private List<Banner> mBannerBeans;
    // albums数据
    private List<FindalbumsResp.AlbumsBean> albumsBeans;
    // 当前选中的标签
    private int currentTag = 0;
    // 最近一次albums请求的序号
    private int albumsQuerySeq = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Set here because init and the adapters need a Context, and onAttach is the first
        // callback that has the host activity.
        mContext = getActivity();
        Log.d("tag",getClass().getName() + "    onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("tag", getClass().getName() + "    onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Log.d("tag", getClass().getName() + "    onCreateView");
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_fg_resource, container, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("tag", getClass().getName() + "    onActivityCreated");
        // initView must run first, because init's helpers set adapters and add dots on the views
        // it looks up, and those fields would still be null otherwise.
        initView();
        init();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("tag", getClass().getName() + "    onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("tag", getClass().getName() + "    onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("tag", getClass().getName() + "    onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("tag", getClass().getName() + "    onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("tag", getClass().getName() + "    onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("tag", getClass().getName() + "    onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d("tag", getClass().getName() + "    onDetach");
    }

    /**
     * Caches the four views the rest of the screen fills, looked up by id inside the
     * fragment_fg_resource layout.
     */
    private void initView() {
        mBannerPage = (ViewPager) rootView.findViewById(R.id.adv_pager);
        tagsListview = (HorizontalListView) rootView.findViewById(R.id.class_listview);
        mAlbumsListView = (NoScrollListView) rootView.findViewById(R.id.albums_list);
        circlePointLL = (LinearLayout) rootView.findViewById(R.id.circle_point_ll);
    }

    /**
     * Creates every list and adapter before any init step so the steps can fill them. The order of
     * the steps matters: initCirclePoint sizes its dots from the ImageViews initBannerData builds,
     * and initTags issues the first album query, which clears and notifies albumsAdapter, so that
     * adapter must already exist.
     */
    private void init() {

        mBannerBeans = new ArrayList<>();
        mBanerViewData = new ArrayList<>();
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

    /**
     * Empties the album list right away so the previous tag's albums vanish while the request is
     * pending, then asks ServerApi for albums matching type and category, with the fixed arguments
     * 0 and 100. On success the list is replaced with the parsed albums; onFail and onError only
     * log, leaving the list empty.
     */
    private void queryalbums(String type, String category) {

        albumsBeans.clear();
        albumsAdapter.notifyDataSetChanged();

        FindalbumsReq req = new FindalbumsReq(type, category, 0, 100);
        // Each call takes a new number and the callback remembers it. Example: tapping tag A
        // issues seq 1, then tapping tag B issues seq 2; if A's reply arrives after that, 1 != 2
        // and it is dropped, so B's albums are not overwritten by A's.
        final int seq = ++albumsQuerySeq;
        ServerApi.getInstance().findAlbum(req, new Callback() {

            @Override
            public void onSuccess(Response response) {
                Log.i("FgResource", "findAlbum onSuccess " +response.toString());
                if (seq != albumsQuerySeq) {
                    return;
                }
                Gson gson = new Gson();
                // The JSON body in response.data is mapped onto FindalbumsResp, whose album list
                // then replaces the contents of albumsBeans.
                FindalbumsResp resp = gson.fromJson(response.data, FindalbumsResp.class);
                // Clearing again before addAll keeps the list holding only this reply's albums.
                albumsBeans.clear();
                albumsBeans.addAll(resp.getAlbums());
                albumsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Response response) {
                Log.i("FgResource", "findAlbum onFail " + response.toString());
            }

            @Override
            public void onError(Throwable e) {
                Log.i("FgResource", "findAlbum onError " + e.toString());
            }
        });
    }

    /**
     * Fills four hard-coded banners, then creates one CENTER_CROP ImageView per banner so that
     * index i of mBanerViewData always shows mBannerBeans[i]; images load later, when the pager
     * instantiates each page.
     */
    private void initBannerData() {

        Banner bannerBeanTemp = new Banner();
        bannerBeanTemp.setDescription("英语摩耳好帮手");
        bannerBeanTemp.setType("story");
        bannerBeanTemp.setAlbum_uuid("7597950b-b2cd-4ce5-bcbc-de0a371ee3d5");
        bannerBeanTemp.setBanner_url("https://media.example/paradise/banner_images/tkOHkNzuVYoaDWHjSxzdQJsKeMikQvWacKEYap70o7nS3bMiOjs2nQUCtZodNfYb.svg");
        bannerBeanTemp.setImage_url("http://media.example/cia/images/stories/3kYoybFLtgmhnmVOEjRSnOhvWAeMdZiutmsrs8QCI8P7OF506eviUb3d0EYK6lzK.svg");
        bannerBeanTemp.setName("多纳双语绘本故事");
        mBannerBeans.add(bannerBeanTemp);

        Banner bannerBeanTemp2 = new Banner();
        bannerBeanTemp2.setDescription("好性格，要从小培养");
        bannerBeanTemp2.setType("story");
        bannerBeanTemp2.setAlbum_uuid("2bd5f8f6-0865-4a4b-be89-260c52bbfdb9");
        bannerBeanTemp2.setBanner_url("https://media.example/paradise/banner_images/KEgJKGHzpTijthJKwXq12aks4GujlvMGKnD5kaW3uO3gNlDKR5oj1G7nqD4GHWMz.svg");
        bannerBeanTemp2.setImage_url("https://media.example/paradise/banner_images/KEgJKGHzpTijthJKwXq12aks4GujlvMGKnD5kaW3uO3gNlDKR5oj1G7nqD4GHWMz.svg");
        bannerBeanTemp2.setName("经典绘本《我会表达自己》");
        mBannerBeans.add(bannerBeanTemp2);

        Banner bannerBeanTemp3 = new Banner();
        bannerBeanTemp3.setDescription("小猪佩奇双语");
        bannerBeanTemp3.setType("story");
        bannerBeanTemp3.setAlbum_uuid("424c3c62-1eff-444a-bbca-8c4da6739350");
        bannerBeanTemp3.setBanner_url("https://media.example/paradise/banner_images/4XWa24XMzLi7U8oulzLq3zsMCe0dE4fl78xU8Wh111FVWwVnsdQ1xjqapenxEYuQ.svg");
        bannerBeanTemp3.setImage_url("https://media.example/warehouse/album_images/dLQJnu4Dx58tkRkMBC8PVEL0HJfT4FqYGtvmJmoz62qARwQ1fScc9dg8j1TKSSD4.svg");
        bannerBeanTemp3.setName("小猪佩奇双语");
        mBannerBeans.add(bannerBeanTemp3);

        Banner bannerBeanTemp4 = new Banner();
        bannerBeanTemp4.setDescription("道德经，给宝宝讲经典国学");
        bannerBeanTemp4.setType("story");
        bannerBeanTemp4.setAlbum_uuid("06f7da5c-8975-4a4f-a538-e96d6f78c496");
        bannerBeanTemp4.setBanner_url("https://media.example/paradise/banner_images/4WbPau0VMHM9RlsrIbBauQZfe6SbINCtuYjFtsYK5tR99oYLfQkCeReu8rkpjkFw.svg");
        bannerBeanTemp4.setImage_url("https://media.example/warehouse/album_images/yhrv33AURkDT6yPp12XsF9NL0G26m43WXLavBVJRZLHCa7Eo2ztnHTeZM3JldqkT.svg");
        bannerBeanTemp4.setName("国学经典启蒙");
        mBannerBeans.add(bannerBeanTemp4);

        for (int i = 0; i < mBannerBeans.size(); i++) {
            ImageView aImageView = new ImageView(mContext);
            aImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mBanerViewData.add(aImageView);
        }

        // The adapter reads mBanerViewData, so it is attached only after that list is filled.
        mBannerPage.setAdapter(mBannerAdapter);
        // Keeps the dot indicator in step with the page the user swipes to.
        mBannerPage.addOnPageChangeListener(new PageChangeListener());
    }

    /**
     * Adds one dot per banner view to circlePointLL, white for the first and gray for the rest,
     * matching the pager starting on page 0. Each dot is 8dp square with 4dp margins on both
     * sides, so it takes 16dp of row width; with four banners the row is 64dp wide.
     */
    private void initCirclePoint() {

        for (int i = 0; i < mBanerViewData.size(); i++) {

            ImageView imageView = new ImageView(mContext);

            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.circle_point_white);
            } else {
                imageView.setBackgroundResource(R.drawable.circle_point_gray);
            }

            mCirclePoint.add(imageView);

            LinearLayout.LayoutParams mlayoutparams = new LinearLayout.LayoutParams(DisplayUtil.dp2px(mContext, 8), DisplayUtil.dp2px(mContext, 8));
            mlayoutparams.leftMargin = DisplayUtil.dp2px(mContext, 4);
            mlayoutparams.rightMargin = DisplayUtil.dp2px(mContext, 4);
            imageView.setLayoutParams(mlayoutparams);

            circlePointLL.addView(imageView);
        }

    }

    /**
     * Fills 22 fixed tags, where presentTags is sent to the server as the category and
     * tagsDescribe is the on-screen label; for the age tags the two differ, for example query
     * "0-1岁" but label "0～1岁".
     */
    private void initTags() {

        TagsBean tagsBeanTemp = new TagsBean();
        tagsBeanTemp.presentTags = "胎教";
        tagsBeanTemp.tagsDescribe = "胎教";
        tagsData.add(tagsBeanTemp);

        TagsBean tagsBeanTemp2 = new TagsBean();
        tagsBeanTemp2.presentTags = "哄睡";
        tagsBeanTemp2.tagsDescribe = "哄睡";
        tagsData.add(tagsBeanTemp2);

        TagsBean tagsBeanTemp3 = new TagsBean();
        tagsBeanTemp3.presentTags = "唱跳";
        tagsBeanTemp3.tagsDescribe = "唱跳";
        tagsData.add(tagsBeanTemp3);

        TagsBean tagsBeanTemp4 = new TagsBean();
        tagsBeanTemp4.presentTags = "爱的推荐";
        tagsBeanTemp4.tagsDescribe = "爱的推荐";
        tagsData.add(tagsBeanTemp4);


        TagsBean tagsBeanTemp5 = new TagsBean();
        tagsBeanTemp5.presentTags = "心灵养成";
        tagsBeanTemp5.tagsDescribe = "心灵养成";
        tagsData.add(tagsBeanTemp5);

        TagsBean tagsBeanTemp6 = new TagsBean();
        tagsBeanTemp6.presentTags = "科普启蒙";
        tagsBeanTemp6.tagsDescribe = "科普启蒙";
        tagsData.add(tagsBeanTemp6);

        TagsBean tagsBeanTemp7 = new TagsBean();
        tagsBeanTemp7.presentTags = "家长陪读";
        tagsBeanTemp7.tagsDescribe = "家长陪读";
        tagsData.add(tagsBeanTemp7);

        TagsBean tagsBeanTemp8 = new TagsBean();
        tagsBeanTemp8.presentTags = "历史熏陶";
        tagsBeanTemp8.tagsDescribe = "历史熏陶";
        tagsData.add(tagsBeanTemp8);

        TagsBean tagsBeanTemp9 = new TagsBean();
        tagsBeanTemp9.presentTags = "习惯性格";
        tagsBeanTemp9.tagsDescribe = "习惯性格";
        tagsData.add(tagsBeanTemp9);

        TagsBean tagsBeanTemp10 = new TagsBean();
        tagsBeanTemp10.presentTags = "卡通";
        tagsBeanTemp10.tagsDescribe = "卡通";
        tagsData.add(tagsBeanTemp10);

        TagsBean tagsBeanTemp11 = new TagsBean();
        tagsBeanTemp11.presentTags = "脱口秀";
        tagsBeanTemp11.tagsDescribe = "脱口秀";
        tagsData.add(tagsBeanTemp11);

        TagsBean tagsBeanTemp12 = new TagsBean();
        tagsBeanTemp12.presentTags = "连载";
        tagsBeanTemp12.tagsDescribe = "连载";
        tagsData.add(tagsBeanTemp12);

        TagsBean tagsBeanTemp13 = new TagsBean();
        tagsBeanTemp13.presentTags = "经典名著";
        tagsBeanTemp13.tagsDescribe = "经典名著";
        tagsData.add(tagsBeanTemp13);


        TagsBean tagsBeanTemp14 = new TagsBean();
        tagsBeanTemp14.presentTags = "科普百科";
        tagsBeanTemp14.tagsDescribe = "科普百科";
        tagsData.add(tagsBeanTemp14);

        TagsBean tagsBeanTemp15 = new TagsBean();
        tagsBeanTemp15.presentTags = "绘本故事";
        tagsBeanTemp15.tagsDescribe = "绘本故事";
        tagsData.add(tagsBeanTemp15);

        TagsBean tagsBeanTemp16 = new TagsBean();
        tagsBeanTemp16.presentTags = "育儿知识";
        tagsBeanTemp16.tagsDescribe = "育儿知识";
        tagsData.add(tagsBeanTemp16);

        TagsBean tagsBeanTemp17 = new TagsBean();
        tagsBeanTemp17.presentTags = "相声";
        tagsBeanTemp17.tagsDescribe = "相声";
        tagsData.add(tagsBeanTemp17);

        TagsBean tagsBeanTemp18 = new TagsBean();
        tagsBeanTemp18.presentTags = "戏曲评书";
        tagsBeanTemp18.tagsDescribe = "戏曲评书";
        tagsData.add(tagsBeanTemp18);

        TagsBean tagsBeanTemp19 = new TagsBean();
        tagsBeanTemp19.presentTags = "0-1岁";
        tagsBeanTemp19.tagsDescribe = "0～1岁";
        tagsData.add(tagsBeanTemp19);

        TagsBean tagsBeanTemp20 = new TagsBean();
        tagsBeanTemp20.presentTags = "2-3岁";
        tagsBeanTemp20.tagsDescribe = "2～3岁";
        tagsData.add(tagsBeanTemp20);

        TagsBean tagsBeanTemp21 = new TagsBean();
        tagsBeanTemp21.presentTags = "4-5岁";
        tagsBeanTemp21.tagsDescribe = "4～5岁";
        tagsData.add(tagsBeanTemp21);

        TagsBean tagsBeanTemp22 = new TagsBean();
        tagsBeanTemp22.presentTags = "6岁+";
        tagsBeanTemp22.tagsDescribe = "6岁+";
        tagsData.add(tagsBeanTemp22);

        tagsListview.setAdapter(tagsAdapter);
        // Loads albums for the first tag at startup, matching currentTag's initial value of 0, so
        // the highlighted tag and the shown albums agree.
        queryalbums(tagsData.get(0).type, tagsData.get(0).presentTags);
        tagsListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Storing the tapped position and then notifying makes getView recolor every
                // visible tag, moving the highlight to the tapped one before its albums arrive.
                currentTag = position;
                tagsAdapter.notifyDataSetChanged();
                queryalbums(tagsData.get(position).type, tagsData.get(position).presentTags);
            }
        });
    }

    private void initAlbums() {
        // albumsAdapter reads albumsBeans, which queryalbums clears and refills; each refill
        // notifies the adapter so this list redraws.
        mAlbumsListView.setAdapter(albumsAdapter);
        albumsAdapter.notifyDataSetChanged();
    }

    /**
     * Pages are the ImageViews prebuilt in mBanerViewData, so instantiateItem adds an existing
     * view instead of inflating one, and destroyItem only detaches it. The same view can be
     * attached, removed and attached again as the user swipes back and forth.
     */
    class BannerPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mBanerViewData.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            container.addView(mBanerViewData.get(position));

            // The listener is set again on every instantiation; position is the fixed banner
            // index, so a tap always opens the album for that banner.
            mBanerViewData.get(position).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("GuoxueFragment", "postion = " + position);
                    Intent intent = new Intent(mContext, AlbumsActivity.class);
                    // Copies the banner's album fields into a fresh AlbumsBean so AlbumsActivity
                    // receives the same extra type that album-list taps send.
                    FindalbumsResp.AlbumsBean albumsBeanTemp = new FindalbumsResp.AlbumsBean();
                    albumsBeanTemp.uuid = mBannerBeans.get(position).getAlbum_uuid();
                    albumsBeanTemp.name = mBannerBeans.get(position).getName();
                    albumsBeanTemp.image_url = mBannerBeans.get(position).getImage_url();
                    albumsBeanTemp.description = mBannerBeans.get(position).getDescription();
                    albumsBeanTemp.art_count = mBannerBeans.get(position).getArt_count();
                    albumsBeanTemp.type = mBannerBeans.get(position).getType();
                    intent.putExtra("KEY_ALBUMS", albumsBeanTemp);
                    startActivity(intent);
                }
            });

            // Hands this banner's URL and its page view to SvgUtil.loadImage each time the page is
            // created.
            SvgUtil.loadImage(mBannerBeans.get(position).getBanner_url(), mBanerViewData.get(position));

            return mBanerViewData.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells ViewPager that every page may have changed, so calling
            // notifyDataSetChanged on this adapter rebuilds all pages rather than keeping the old
            // ones.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key object returned by instantiateItem is the page view itself, so an identity
            // comparison is enough.
            return view == object;
        }
    }

    /**
     * Only page selection matters here; scroll progress and scroll-state changes are ignored.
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
     * Ignores positions outside the dot list, then paints the selected dot white and all others
     * gray. Resetting every dot clears the previous white one without having to track which it
     * was. Example: with four dots and position 2, dots 0, 1 and 3 turn gray and dot 2 turns
     * white.
     */
    private void updateCirclePoint(int position) {

        if (position < 0 || position >= mCirclePoint.size()) {
            return;
        }

        for (int i = 0; i < mCirclePoint.size(); i++) {

            if (i == position) {
                mCirclePoint.get(i).setBackgroundResource(R.drawable.circle_point_white);
            } else {
                mCirclePoint.get(i).setBackgroundResource(R.drawable.circle_point_gray);
            }
        }

    }

    /**
     * Renders each tag's tagsDescribe in a recycled row, caching the row's TextView in a HoldView
     * stored as the view tag.
     */
    private class TagsAdapter extends BaseAdapter {

        final class HoldView {
            TextView nameTV;
        }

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
        public View getView(final int position, View convertView, ViewGroup parent) {
            HoldView holdView = null;
            // A null convertView means there is no row to reuse, so one is inflated and its
            // TextView cached; otherwise the cached holder is read back from the tag.
            if (convertView == null) {
                holdView = new HoldView();
                convertView = mInflater.inflate(R.layout.itme_tags, null);
                holdView.nameTV = (TextView) convertView.findViewById(R.id.name_tv);
                convertView.setTag(holdView);
            } else {
                holdView = (HoldView) convertView.getTag();
            }

            final TagsBean tagsBean = tagsData.get(position);

            // Both branches set a color because a recycled row keeps the color from the position
            // it showed before; setting only the highlight would leave stale highlighted rows.
            if (position == currentTag) {
                holdView.nameTV.setTextColor(mContext.getResources().getColor(R.color.bbutton_info_pressed));
            } else {
                holdView.nameTV.setTextColor(mContext.getResources().getColor(R.color.text_black));
            }

            holdView.nameTV.setText(tagsBean.getTagsDescribe());

            return convertView;
        }
    }

    /**
     * Shows each album's name, count and image from albumsBeans, with the same view-holder reuse
     * as TagsAdapter.
     */
    private class AlbumsAdapter extends BaseAdapter {

        final class HoldView {
            ImageView imageView;
            TextView albumsTitelTV;
            TextView countTV;
        }

        private LayoutInflater mInflater;

        public AlbumsAdapter() {
            mInflater = LayoutInflater.from(mContext);
        }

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
        public View getView(final int position, View convertView, ViewGroup parent) {
            HoldView holdView = null;
            if (convertView == null) {
                holdView = new HoldView();
                convertView = mInflater.inflate(R.layout.item_albums, null);
                holdView.imageView = (ImageView) convertView.findViewById(R.id.albums_icon);
                holdView.albumsTitelTV = (TextView) convertView.findViewById(R.id.albums_title_tv);
                holdView.countTV = (TextView) convertView.findViewById(R.id.count_tv);
                convertView.setTag(holdView);
            } else {
                holdView = (HoldView) convertView.getTag();
            }

            final FindalbumsResp.AlbumsBean bean = albumsBeans.get(position);

            holdView.albumsTitelTV.setText(bean.getName());
            // The count is converted with String.valueOf before it is set as the row's text.
            holdView.countTV.setText(String.valueOf(bean.getArt_count()));
            SvgUtil.loadImage(bean.getImage_url(), holdView.imageView);

            // The listener is replaced on every bind because a recycled row would otherwise still
            // open the album it showed before; bean is final, so a click sends the album this row
            // now displays.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, AlbumsActivity.class);
                    intent.putExtra("KEY_ALBUMS", bean);
                    startActivity(intent);
                }
            });

            return convertView;
        }
    }
}
