/*
 * Shows the albums for one tag: the TagsBean extra supplies the screen title and the type and tag
 * values of a single album query. The parsed response fills albumsBeans, the list that
 * AlbumsAdapter reads, so each success is followed by notifyDataSetChanged. Tapping a row opens
 * AlbumsActivity with that album.
 */
package com.quavotec.echo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavotec.R;
import com.quavotec.activity.BaseActivity;
import com.quavotec.echo.bean.FindalbumsReq;
import com.quavotec.echo.bean.FindalbumsResp;
import com.quavotec.echo.bean.TagsBean;
import com.quavotec.echo.http.Callback;
import com.quavotec.echo.http.Response;
import com.quavotec.echo.http.ServerApi;
import com.quavotec.utils.SvgUtil;
import com.quavotec.widget.NoScrollListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class TagAlbumActivity extends BaseActivity{

    private  static final String TAG = "TagAlbumActivity";
    public static final String  TAGS_BEAN = "tagsBean";
    private NoScrollListView mAlbumsListView;
    private AlbumsAdapter                       albumsAdapter;
    private List<FindalbumsResp.AlbumsBean>     albumsBeans;
    TagsBean tagsBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_album);
        // The extra must be present, because tagsBean is dereferenced on the next line and again
        // when the query is built.
        tagsBean = (TagsBean)getIntent().getSerializableExtra(TAGS_BEAN);
        setTitle(tagsBean.getTagsDescribe());
        mAlbumsListView = (NoScrollListView)findViewById(R.id.albums_list);
        albumsBeans = new ArrayList<FindalbumsResp.AlbumsBean>();
        albumsAdapter = new AlbumsAdapter();
        mAlbumsListView.setAdapter(albumsAdapter);
        // Only this one query is issued per screen and no later pages are requested, so the list
        // holds only what this single response returns.
        queryalbums(tagsBean.getType(),tagsBean.getPresentTags());
    }
    private void  queryalbums(String type, String presentTags)
    {
        FindalbumsReq findalbumsReq = new FindalbumsReq(type,presentTags,0,200);
        ServerApi.getInstance().findAlbum(findalbumsReq, new Callback() {
            @Override
            public void onSuccess(Response response) {
                Log.i(TAG, "findAlbum onSuccess " + response.toString());
                Gson gson = new Gson();
                FindalbumsResp songsRequairedbyKeyword = gson.fromJson(response.data,FindalbumsResp.class);
                albumsBeans.addAll(songsRequairedbyKeyword.getAlbums());
                albumsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Response response) {
                Log.i(TAG, "findAlbum onFail " + response.toString());

            }

            @Override
            public void onError(Throwable throwable) {
                Log.i(TAG, "findAlbum onError " + throwable.toString());

            }
        });
    }


    /**
     * Adapter over albumsBeans, where positions map one-to-one to entries and the row id is the
     * position itself.
     */
    private class AlbumsAdapter extends BaseAdapter
    {

        private LayoutInflater mInflater = LayoutInflater.from(TagAlbumActivity.this);
        public AlbumsAdapter(){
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
         * Reuses convertView when the list recycles a row, taking its child views from the
         * HoldView stored as the tag, so findViewById runs only when a row is first inflated.
         * Every bind then resets the title, count, image and click listener, because a recycled
         * row still shows the previous album.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            HoldView holdView = null;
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

            final FindalbumsResp.AlbumsBean bean = albumsBeans.get(position);
            holdView.albumsTitelTV.setText(bean.getName());
            // The count label wraps art_count in fixed text, so an art_count of 12 appears as 12
            // between the two characters.
            holdView.countTV.setText(String.valueOf("共" + bean.getArt_count() + "首"));
            SvgUtil.loadImage(bean.getImage_url(), holdView.imageView);

            // The listener is replaced on each bind and captures this position's bean, which is
            // handed to AlbumsActivity under KEY_ALBUMS.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(TagAlbumActivity.this, AlbumsActivity.class);
                    intent.putExtra("KEY_ALBUMS", bean);
                    startActivity(intent);
                }
            });
            return view;
        }

        /**
         * Caches the three child views of an item_albums row.
         */
        final class  HoldView{
            TextView albumsTitelTV,countTV;
            ImageView imageView;
        }


    }

}
