/*
 * Lists textbook albums of type "lesson" page by page and lets the user narrow them with filters
 * chosen in FilterActivity. getTextBook requests one page of limit albums at the current offset
 * and appends the result to albumsBeans. ExListView's load-more callback advances offset only
 * while no request is in flight, tracked by isQuerySongs. Every request is keyed by a UUID held in
 * keySubscriberList, and those keys are unsubscribed on reload and on destroy. When filters are
 * active, a null first entry in albumsBeans becomes a header row whose grid lists them; tapping
 * one removes it and reloads from offset 0.
 */
package com.quavotec.echo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavotec.R;
import com.quavotec.activity.BaseActivity;
import com.quavotec.echo.bean.Filter;
import com.quavotec.echo.bean.FindalbumsReq;
import com.quavotec.echo.bean.FindalbumsResp;
import com.quavotec.echo.http.Callback;
import com.quavotec.echo.http.Response;
import com.quavotec.echo.http.ServerApi;
import com.quavotec.utils.SvgUtil;
import com.quavotec.utils.UUIDUtil;
import com.quavotec.widget.ExListView;
import com.quavotec.widget.GridViewScollView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class TextbookActivity extends BaseActivity {
    private  static final String TAG = "TextbookActivity";

    public static final String FILTER = "FILTER";
    private ExListView textbookListView;
    private TextbookAdapter textbookAdapter;
    private List<FindalbumsResp.AlbumsBean> albumsBeans;
    private  List<Filter> mFilters;
    /**
     * Offset of the most recently requested page, which moves in steps of limit (18 albums per
     * page).
     */
    private int offset = 0;
    private int limit = 18;
    /**
     * The four filter fields below stay null when that filter is not chosen, and all of them go
     * into every request.
     */
    private String type = "lesson";
    private String press = null;
    private String subject = null;
    private Integer grade = null;
    private String volume = null;
    /**
     * True from the moment a request is sent until its callback runs; while it is set, load-more
     * requests are ignored.
     */
    private boolean isQuerySongs = false;
    private int requestCode = 1;
    /**
     * UUID keys of requests that have not yet called back, each removed by its own callback.
     */
    private  List<String> keySubscriberList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_textbook);
        setTitle(getResources().getString(R.string.text_book_title));
        setRightText(getResources().getString(R.string.filter));
        keySubscriberList = new ArrayList<>();
        mFilters = new ArrayList<>();
        albumsBeans = new ArrayList<FindalbumsResp.AlbumsBean>();
        textbookListView = (ExListView) findViewById(R.id.textbook_list);
        textbookAdapter = new TextbookAdapter();
        textbookListView.setAdapter(textbookAdapter);
        getTextBook(offset);

        textbookListView.setOnLoadMoreListener(new ExListView.OnLoadMoreListener() {

            @Override
            public void loadMore() {
                Log.i(TAG, "loadMore isQuerySongs :" + isQuerySongs);
                // Pages advance 0, 18, 36, and so on, but only while no request is pending, so one
                // page is never requested twice at the same time.
                if (!isQuerySongs) {
                    offset = offset + limit;
                    Log.i(TAG, "loadMore offset :" + offset);
                    getTextBook(offset);
                }
            }

        });

    }

    @Override
    public void onRightTextViewOnClick() {
        Intent intent = new Intent(this, FilterActivity.class);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onDestroy() {
        // Hands every still-pending key to ServerApi.unsubscribe before the activity is torn down.
        ServerApi.getInstance().unsubscribe(keySubscriberList);
        keySubscriberList.clear();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode2, int resultCode, Intent data) {

        // Any result that carries data for the filter request code is applied. A failed cast or
        // grade parse is caught and logged, and the list is then left unchanged.
        if (requestCode == requestCode2 && data != null) {
            try {
                reloadTextBook((List<Filter>) data.getSerializableExtra(FILTER));

            } catch (Exception e) {
                Log.i(TAG, "requestCode  Exception " + e.toString());
            }

        }
    }

    /**
     * Rebuilds the query from a full filter list. All four fields are cleared first, so any type
     * missing from the list drops out; if one type appears twice, the later entry wins, and
     * unknown types are ignored.
     */
    private void reloadTextBook(List<Filter> filters) {
        if (filters != null) {

            press = null;
            subject = null;
            grade = null;
            volume = null;

            for (int i = 0; i < filters.size(); i++) {
                Log.i(TAG, "requestCode  i =  " + i + " type=" + filters.get(i).type + " filter = " + filters.get(i).filter + " name=" + filters.get(i).name);
                if (filters.get(i).type.equals("press")) {
                    press = filters.get(i).filter;
                }
                if (filters.get(i).type.equals("subject")) {
                    subject = filters.get(i).filter;

                }
                if (filters.get(i).type.equals("grade")) {
                    // Grade is sent as a number, so a non-numeric grade filter throws
                    // NumberFormatException here.
                    grade = Integer.valueOf(filters.get(i).filter);
                }
                if (filters.get(i).type.equals("volume")) {
                    volume = filters.get(i).filter;
                }
            }
            // mFilters is cleared before addAll, so a caller must pass a separate list; passing
            // mFilters itself would empty it.
            mFilters.clear();
            mFilters.addAll(filters);
            albumsBeans.clear();
            // a null entry is the header row that shows the active filters
            if(mFilters.size() >=1) albumsBeans.add(null);
            textbookAdapter.notifyDataSetChanged();
            // Restarting at offset 0 with load-complete reset lets paging begin again. The keys of
            // requests still in flight are dropped so the new query starts with no pending
            // subscriptions.
            offset = 0;
            textbookListView.setLoadCompleted(false);
            ServerApi.getInstance().unsubscribe(keySubscriberList);
            keySubscriberList.clear();
            isQuerySongs = false;
            getTextBook(offset);
        }

    }

    /**
     * Stores the offset being fetched, registers a fresh key, and marks a request as in flight
     * before calling findAlbum.
     */
    private void getTextBook(int _offset) {
        offset = _offset;

        FindalbumsReq findalbumsReq = new FindalbumsReq(type, offset, limit, press, subject, grade, volume);
        final String key = UUIDUtil.getUUID();
        keySubscriberList.add(key);
        isQuerySongs = true;
        ServerApi.getInstance().findAlbum(key, findalbumsReq, new Callback() {
            @Override
            public void onSuccess(Response response) {
                keySubscriberList.remove(key);
                Log.i(TAG, "findAlbum onSuccess  press=" + press + "  grade=" + String.valueOf(grade) + "  subject=" + subject);
                Gson gson = new Gson();
                FindalbumsResp songsRequairedbyKeyword = gson.fromJson(response.data, FindalbumsResp.class);
                if (songsRequairedbyKeyword.getAlbums() != null && songsRequairedbyKeyword.getAlbums().size() > 0) {
                    albumsBeans.addAll(songsRequairedbyKeyword.getAlbums());
                    textbookAdapter.notifyDataSetChanged();
                    // A short page means there is nothing more to load; with limit 18, a page of
                    // 10 albums switches load-more off.
                    if (songsRequairedbyKeyword.getAlbums().size() < limit) {
                        textbookListView.setLoadCompleted(true);
                    }
                } else {
                    textbookListView.setLoadCompleted(true);
                }
                isQuerySongs = false;

            }

            @Override
            public void onFail(Response response) {
                keySubscriberList.remove(key);
                Log.i(TAG, "findAlbum onFail " + response.toString());
                // Rolls offset back by one page so the next load-more asks for the same page
                // again. For example, a failed request at 36 sets offset to 18, and the next
                // load-more returns it to 36; a failed first page sets offset to -18, so load-more
                // retries 0.
                offset = offset - limit;
                isQuerySongs = false;
            }

            @Override
            public void onError(Throwable throwable) {
                keySubscriberList.remove(key);
                Log.i(TAG, "findAlbum onError " + throwable.toString());
                offset = offset - limit;
                isQuerySongs = false;
            }
        });
    }


    /**
     * Adapter with two row types over albumsBeans: a null entry is the filter header (type 0) and
     * any other entry is an album row (type 1).
     */
    private class TextbookAdapter extends BaseAdapter {
        private LayoutInflater mInflater = getLayoutInflater();
        private List<RelativeLayout> rlList = new ArrayList<RelativeLayout>();
        private List<TextView> tvList = new ArrayList<TextView>();

        public TextbookAdapter() {
        }

        @Override
        public int getItemViewType(int position) {
            if (getItem(position) == null) {
                return 0;
            } else {
                return 1;
            }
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

        /**
         * Two view types make ListView recycle header and album rows separately, so a convertView
         * always carries the holder type the switch expects.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            FilterView filterView = null;
            HoldView holdView = null;
            switch (getItemViewType(position)) {
                case 0:
                    if (convertView == null) {

                        filterView = new FilterView();


                        view = mInflater.inflate(R.layout.item_filtered, null);
                        filterView.gridViewScollView = (GridViewScollView) view.findViewById(R.id.filter_gridview);
                        filterView.filterAdapter = new FilterAdapter();
                        filterView.gridViewScollView.setAdapter(filterView.filterAdapter);
                        view.setTag(filterView);
                    } else {
                        filterView = (FilterView) convertView.getTag();

                        view = convertView;
                    }
                    // The header's grid is refreshed on every bind because mFilters may have
                    // changed since the row was last drawn.
                    filterView.filterAdapter.notifyDataSetChanged();
                    filterView.gridViewScollView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // A copy is edited because reloadTextBook clears mFilters before
                            // refilling it. The grid position equals the mFilters index, since
                            // FilterAdapter reads mFilters in order; with filters [press, grade],
                            // tapping position 1 reloads with [press] only.
                            ArrayList<Filter> filters = new ArrayList<>(mFilters);

                            filters.remove(position);

                            reloadTextBook(filters);

                        }
                    });
                    break;
                case 1:
                    if (convertView == null) {
                        holdView = new HoldView();
                        view = mInflater.inflate(R.layout.item_albums, null);
                        holdView.imageView = (ImageView) view.findViewById(R.id.albums_icon);
                        holdView.albumsTitelTV = (TextView) view.findViewById(R.id.albums_title_tv);
                        holdView.countTV = (TextView) view.findViewById(R.id.count_tv);
                        view.setTag(holdView);
                    } else {
                        holdView = (HoldView) convertView.getTag();
                        view = convertView;

                    }
                    // Album rows read albumsBeans at the same position as the header, so when a
                    // header is present, album indices start at 1.
                    final FindalbumsResp.AlbumsBean bean = albumsBeans.get(position);
                    holdView.albumsTitelTV.setText(bean.getName());
                    holdView.countTV.setText(String.valueOf("共" + bean.getArt_count() + "首"));
                    SvgUtil.loadImage(bean.getImage_url(), holdView.imageView);

                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(TextbookActivity.this, AlbumsActivity.class);
                            intent.putExtra("KEY_ALBUMS", bean);
                            startActivity(intent);
                        }
                    });
                    break;
            }
            Log.i(TAG, " convertView position = " + position);

            return view;
        }

        final class HoldView {
            TextView albumsTitelTV, countTV;
            ImageView imageView;
        }

        final class FilterView {
            GridViewScollView gridViewScollView;
            FilterAdapter filterAdapter;
        }
    }

    /**
     * Feeds the header grid one chip per entry of the shared mFilters list, each showing the
     * filter's name. It redraws from whatever mFilters holds when notifyDataSetChanged is called.
     */
    private class FilterAdapter extends BaseAdapter {
        private LayoutInflater mInflater = getLayoutInflater();

        public FilterAdapter() {

        }

        @Override
        public int getCount() {
            return mFilters.size();
        }

        @Override
        public Object getItem(int position) {
            return mFilters.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            HoldView holdView = null;
            // Follows the same holder reuse as the album rows, so only the name text is reset on
            // each bind.
            if (convertView == null) {
                holdView = new HoldView();
                view = mInflater.inflate(R.layout.item_filtered_gridview_item, null);
                holdView.flterNameView = (TextView) view.findViewById(R.id.name_tv);
                view.setTag(holdView);
            } else {
                holdView = (HoldView) convertView.getTag();
                view = convertView;

            }

            holdView.flterNameView.setText(mFilters.get(position).name);


            return view;
        }

        final class HoldView {
            TextView flterNameView;

        }
    }


}
