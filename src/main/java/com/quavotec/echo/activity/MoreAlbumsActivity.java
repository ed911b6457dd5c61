/*
 * Shows a grid of albums for one tag group passed in by the caller, and opens an album's detail
 * screen when a cell is tapped. onCreate reads the TagsBean extra, fills the header and wires an
 * AlbumAdapter to albumsBeanList. It then starts one server query, whose success callback appends
 * the parsed albums to that shared list and refreshes the grid. Failures and errors are only
 * logged, which leaves the grid empty.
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
import com.quavotec.widget.GridViewScollView;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：专辑页面
 */

public class MoreAlbumsActivity extends BaseActivity {


    private static final String TAG = "MoreAlbumsActivity";

    /**
     * Intent extra key under which callers must put a Serializable TagsBean.
     */
    public static final String TAGS_BEAN = "tagsBean";


    TagsBean tagsBean;
    private GridViewScollView gridViewScollView;
    private List<FindalbumsResp.AlbumsBean> albumsBeanList;
    private AlbumAdapter albumAdapter;


    private TextView tagsDescribeTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_albums);

        // If the extra is missing, tagsBean is null and the dereference on the following lines
        // throws a NullPointerException, so launching this screen requires the extra.
        tagsBean = (TagsBean)getIntent().getSerializableExtra(TAGS_BEAN);


        tagsDescribeTV = (TextView)findViewById(R.id.tags_describe_tv);

        setTitle(tagsBean.tagsDescribe);
        tagsDescribeTV.setText(tagsBean.getTagsDescribe());

        albumsBeanList = new ArrayList<>();

        gridViewScollView = (GridViewScollView) findViewById(R.id.album_gridview);
        albumAdapter = new AlbumAdapter();
        gridViewScollView.setAdapter(albumAdapter);

        // The grid shows nothing until onSuccess has added items and notified the adapter.
        queryalbums(tagsBean.getType(), tagsBean.getPresentTags());

        gridViewScollView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(MoreAlbumsActivity.this, AlbumsActivity.class);
                // Passes the album at the tapped index, which matches because the adapter shows
                // albumsBeanList in order. The cast requires AlbumsBean to be Serializable.
                intent.putExtra("KEY_ALBUMS", (Serializable) albumsBeanList.get(i));
                startActivity(intent);

            }
        });
    }
    /**
     * Asks the server for albums of the given type and tags, passing the fixed arguments 0 and 200
     * in the request.
     */
    private void queryalbums(String type, String presentTags){

        FindalbumsReq reqData = new FindalbumsReq(type, presentTags, 0, 200);
        ServerApi.getInstance().findAlbum(reqData, new Callback() {

            @Override
            public void onSuccess(Response result){
                Log.i(TAG, "findAlbum onSuccess " + result.toString());
                Gson gson2 = new Gson();
                // result.data is parsed as JSON into FindalbumsResp. Its album list must be
                // non-null, because addAll throws on a null collection.
                FindalbumsResp findalbumsResp = gson2.fromJson(result.data, FindalbumsResp.class);
                // Appends rather than replaces, so another successful call would add to the albums
                // already shown.
                albumsBeanList.addAll(findalbumsResp.getAlbums());
                albumAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Response result){
                Log.i(TAG, "findAlbum onFail " + result.toString());
            }

            @Override
            public void onError(Throwable e){
                Log.i(TAG, "findAlbum onError " + e.toString());
            }

        });
    }

    private class AlbumAdapter extends BaseAdapter {
        private LayoutInflater mInflater;


        public AlbumAdapter() {
            this.mInflater = LayoutInflater.from(MoreAlbumsActivity.this);
        }

        @Override
        public int getCount() {
            // The null checks make the adapter report an empty grid if the list does not exist. In
            // this screen, onCreate creates the list before the adapter.
            if (albumsBeanList == null) {
                return 0;
            }
            return albumsBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            if (albumsBeanList == null){
                return null;
            }
            return albumsBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            if (albumsBeanList == null) {
                return -1;
            }
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            HoldView holdView = null;
            // View-holder pattern: the name and icon views are looked up once per inflated cell
            // and reused through the tag.
            if (convertView == null) {
                holdView = new HoldView();
                convertView = mInflater.inflate(R.layout.item_album_2, null);
                holdView.albumeNameTV = (TextView) convertView.findViewById(R.id.albume_name_tV);
                holdView.iconIV = (ImageView) convertView.findViewById(R.id.icon_iv);
                convertView.setTag(holdView);
            } else {
                holdView = (HoldView) convertView.getTag();
            }


            holdView.albumeNameTV.setText(albumsBeanList.get(position).getName());


            // The image URL is handed to SvgUtil.loadImage together with the cell's ImageView.
            SvgUtil.loadImage(albumsBeanList.get(position).getImage_url(), holdView.iconIV);

            Log.i(TAG, " 专辑名字 ： " + albumsBeanList.get(position).getName());
            return convertView;
        }

        final class HoldView {
            TextView albumeNameTV;
            ImageView iconIV;
        }
    }

}
