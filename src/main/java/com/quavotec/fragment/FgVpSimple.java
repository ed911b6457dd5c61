/*
 * Shows a device channel's stored photos and videos grouped by date: one row per Dates entry, each
 * row holding a photo grid and a video-thumbnail grid, inside a scroll view under a bar with
 * delete and select-all buttons. initView builds the containers and calls lazyLoad. After the
 * loading dialog, lazyLoad runs initData on the main thread, which inflates the rows and fills
 * parallel per-date lists (grids, adapters, check flags, paths, check views), all indexed by the
 * date's position in dates. Check-flag, path and check-view lists are shared by reference between
 * the fragment and each grid's adapter. A long press toggles selection mode (isShow); in it, taps
 * toggle flags, the row icon and the select-all button set flags, and delete removes checked files
 * from disk and their entries from the lists; outside it, taps open AcPhotoShow or AcVideoShow.
 */
package com.quavotec.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quavotec.R;
import com.quavotec.activity.AcPhotoShow;
import com.quavotec.activity.AcVideoShow;
import com.quavotec.bean.Dates;
import com.quavotec.bean.DevChannel;
import com.quavotec.utils.MyHandler;
import com.quavotec.utils.UIHelper;
import com.utils.LogOut;
import com.utils.UtilityCommon;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * lazyLoad overrides a BaseFragment method and reads its isVisible field; every other piece of
 * state used here is declared in this class.
 */
public class FgVpSimple extends BaseFragment
{
    // 判断是否完成了加载
    public  boolean          HasLoadedOne;
    /**
     * Set to true in initView before its lazyLoad call, so that call can pass the guard; no line
     * in this class sets it back to false.
     */
    private boolean            isPrepared;
    private Context            mCtx;
    private UIHelper           uiHelper;
    private DevChannel         mDevChannel;
    private String             mDevNameChannel;
    private String             mDevSerial;
    /**
     * sv wraps llt; llt gets the date rows in initData and is put into sv in onPostExecute.
     */
    private ScrollView         sv;
    private LinearLayout       llt;
    /**
     * img_del and img_sel come from the devhandle layout and are shown or hidden by longItemClick.
     */
    ImageView                  img_del;
    ImageView                  img_sel;
    LinearLayout               devhandle_llt;
    /**
     * This list and the other List fields below it get one entry per date in initData, so index i
     * means the same date row in each.
     */
    List<GridView>             photoGrids;                                              // 管理照片的 GRID
    List<GridView>             videoGrids;                                              // 管理视频的 GRID
    List<GridViewAdapter>      photoAdapters;
    List<GridViewAdapter>      videoAdapters;
    /**
     * Taken from mDevChannel in initView; its size fixes the length of checkAll and of every
     * per-date list.
     */
    List<Dates>                dates;
    /**
     * One flag per date row, flipped by that row's icon and by img_sel; it decides whether the
     * next toggle selects or clears the row.
     */
    boolean[]                  checkAll;
    /**
     * The row-level select icons, one per date, shown and hidden together with the cell check
     * views.
     */
    List<ImageView>            selects;
    /**
     * Selection mode: while true, taps toggle check flags instead of opening a viewer.
     */
    boolean                    isShow;
    List<List<Boolean>>        photoResChecks;                                          // 管理一个父 GRID 里面的 Photo 里面的 CHECK
    List<List<Boolean>>        videoResChecks;                                          // 管理一个父 GRID 里面的 Video 里面的 CHECK
    /**
     * Each inner list is the same object the photo adapter holds as mPaths, so removals here
     * change what the grid counts and draws.
     */
    List<List<String>>         photoPathAlls;
    /**
     * Video file paths; the video adapters never see these lists, only the thumbnail lists in
     * videoImgPathAlls.
     */
    List<List<String>>         videoPathAlls;
    /**
     * Check views that the adapters register from getView, so each inner list holds only cells
     * drawn so far.
     */
    List<List<ImageView>>      selectPhotoArr;
    List<List<ImageView>>      selectVideoArr;
    /**
     * Thumbnail paths, the same objects the video adapters hold as mPaths; the video check flags
     * are counted from these.
     */
    List<List<String>>         videoImgPathAlls;

    /**
     * The system uses this constructor when it re-creates the fragment, and then the channel, name
     * and serial come back from the arguments bundle in onCreateView.
     */
    public FgVpSimple()
    {
    }

    /**
     * These values are also kept in the arguments bundle, which the system restores on
     * re-creation.
     */
    @SuppressLint("ValidFragment")
    public FgVpSimple(DevChannel dc, String devNameChannel, String devSerial, boolean hasLoadedOne)
    {
        mDevChannel = dc;
        mDevNameChannel = devNameChannel;
        mDevSerial = devSerial;
        // initView sets HasLoadedOne to false before loading either way, so this branch has no
        // effect on whether rows load.
        if (!hasLoadedOne)
        {
            HasLoadedOne = false;
        }
        // The keys must match those read in onCreateView; putSerializable compiles only because
        // DevChannel is Serializable.
        Bundle args = new Bundle();
        args.putSerializable("devChannel", dc);
        args.putString("devNameChannel", devNameChannel);
        args.putString("devSerial", devSerial);
        setArguments(args);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The hosting activity is the context for every inflater, view and UIHelper made below, so
        // it must be set before initView.
        mCtx = getActivity();
        // Reading the arguments here gives the same values as the constructor in the normal case
        // and is the only source after re-creation.
        mDevChannel = (DevChannel) getArguments().getSerializable("devChannel");
        mDevNameChannel = getArguments().getString("devNameChannel");
        mDevSerial = getArguments().getString("devSerial");
        return initView();
    }

    @Override
    protected void lazyLoad()
    {
        // Runs only after initView has built the views (isPrepared), while the page is visible,
        // and only until the current view has been loaded.
        if (!isPrepared || !isVisible || HasLoadedOne)
        {
            return;
        }

        // onPreExecute and onPostExecute run on the main thread; doInBackground does no work, so
        // the task mostly defers initData until after the loading dialog shows.
        new AsyncTask<Void, Void, Boolean>()
        {
            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
                uiHelper.showDialogForLoading();
            }

            @Override
            protected Boolean doInBackground(Void... params)
            {
                // Always reports true, so onPostExecute builds the rows (views belong to the main
                // thread), attaches whatever rows were built and marks the page loaded.
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result)
            {
                if (result)
                {
                    try
                    {
                        // If initData throws partway, the rows it added so far stay in llt and are
                        // still shown below.
                        initData();
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    // This runs at most once per view because HasLoadedOne gates lazyLoad; adding
                    // llt a second time would throw IllegalStateException since it already has a
                    // parent.
                    sv.addView(llt);
                    LogOut.i("ddd", "sv.addView");
                    HasLoadedOne = true;
                }
                // The message with what 1008 carries uiHelper to the shared static handler
                // MyHandler.mHandler, and it is sent whatever result is.
                Message message = new Message();
                message.what = 1008;
                message.obj = uiHelper;
                MyHandler.mHandler.sendMessage(message);
            }

        }.execute();

    }

    /**
     * Every per-date list is replaced with a new empty one, so a re-created view never keeps rows,
     * flags or views from an earlier one.
     */
    public FrameLayout initView()
    {
        // dates is read from the current mDevChannel, so it must be set before this runs; initData
        // sizes checkAll and all lists from it.
        dates = mDevChannel.getDates();
        photoGrids = new ArrayList<GridView>();
        videoGrids = new ArrayList<GridView>();
        selects = new ArrayList<ImageView>();
        selectPhotoArr = new ArrayList<>();
        selectVideoArr = new ArrayList<>();
        photoResChecks = new ArrayList<>();
        videoResChecks = new ArrayList<>();
        photoAdapters = new ArrayList<>();
        videoAdapters = new ArrayList<>();
        photoPathAlls = new ArrayList<>();
        videoPathAlls = new ArrayList<>();
        videoImgPathAlls = new ArrayList<>();
        // The -1 values are MATCH_PARENT for both width and height.
        llt = new LinearLayout(mCtx);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
        llt.setOrientation(LinearLayout.VERTICAL);
        llt.setLayoutParams(layoutParams);
        // Must come before lazyLoad below, or the guard would return at once and no rows would
        // load.
        isPrepared = true;
        uiHelper = new UIHelper(mCtx, mCtx.getResources().getString(R.string.loading));
        View view = LayoutInflater.from(mCtx).inflate(R.layout.devhandle, null);
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.devhandle_f);
        devhandle_llt = (LinearLayout) view.findViewById(R.id.devhandle_llt);
        img_del = (ImageView) view.findViewById(R.id.devhandle_del);
        img_sel = (ImageView) view.findViewById(R.id.devhandle_sel);
        // setFillViewport stretches llt to the scroll view's height when the rows are shorter than
        // the screen.
        sv = new ScrollView(mCtx);
        sv.setFillViewport(true);
        // The new llt and sv hold no rows yet, also when an earlier view of this page was loaded.
        HasLoadedOne = false;
        // If the guard passes, this starts the task; its onPostExecute is posted to the main
        // thread, so the rows are added after this method has returned the frame.
        lazyLoad();
        // sv was created a few lines above and has no parent yet; the check keeps addView from
        // throwing if it ever had one.
        ViewGroup parent = (ViewGroup) sv.getParent();
        if (parent != null)
        {
            parent.removeView(sv);
        }
        // sv goes in first; FrameLayout draws later children over earlier ones, which is why
        // devhandle_llt is removed and added again after it.
        frameLayout.addView(sv);
        // devhandle_llt一直显示在顶部
        frameLayout.removeView(devhandle_llt);
        frameLayout.addView(devhandle_llt);
        return frameLayout;
    }

    @SuppressLint("InflateParams")
    private void initData()
    {
        // One false flag per date, so no row starts fully selected.
        checkAll = new boolean[dates.size()];
        // Example: two dates, the first with three photos and one video, give photoResChecks
        // [[false, false, false], [...]] and videoResChecks [[false], [...]], with index 0 meaning
        // the first date in each.
        for (int i = 0; i < dates.size(); i++)
        {
            View child = LayoutInflater.from(mCtx).inflate(R.layout.photo_video, null);
            ImageView pv_iv = (ImageView) child.findViewById(R.id.photo_video_iv_select);
            TextView pv_tv = (TextView) child.findViewById(R.id.photo_video_tv_date);
            TextView pv_tv_cur_id = (TextView) child.findViewById(R.id.photo_video_tv_date_currentid);
            GridView pv_gridview_photo = (GridView) child.findViewById(R.id.photo_video_gridview_photo);
            GridView pv_gridview_video = (GridView) child.findViewById(R.id.photo_video_gridview_video);
            // 管理一个父 GRID 里面的 Photo 里面的 SELECT 的 ImageView
            List<ImageView> selectPhoto = new ArrayList<>();
            // This list object is shared by the photo adapter (as mPaths) and photoPathAlls, so a
            // removal through either shows in the other.
            List<String> photoPaths = dates.get(i).getImgPaths();
            List<Boolean> photoChecks = new ArrayList<>();
            // photoChecks has one flag per photo path; delete removes from both lists at the same
            // index to keep them aligned.
            for (int j = 0; j < photoPaths.size(); j++)
            {
                photoChecks.add(false);
            }
            // selectPhoto starts empty. The adapter adds each cell's check view from getView, so
            // the list holds only cells drawn so far, and shows each cell's flag from photoChecks.
            GridViewAdapter photoAdapter = new GridViewAdapter(mCtx, photoPaths, selectPhoto, photoChecks);
            pv_gridview_photo.setAdapter(photoAdapter);
            photoAdapters.add(photoAdapter);
            // 管理一个父 GRID 里面的 VIDEO 里面的 SELECT 的 ImageView
            List<ImageView> selectVideo = new ArrayList<>();
            // The video grid shows thumbnails, so flags are counted from videoImgsPaths; delete
            // also indexes videoPaths with the same position, so the two lists must line up index
            // for index.
            List<String> videoImgsPaths = dates.get(i).getVideoImgsPath();
            List<String> videoPaths = dates.get(i).getVideoPaths();
            List<Boolean> videoChecks = new ArrayList<>();
            for (int j = 0; j < videoImgsPaths.size(); j++)
            {
                videoChecks.add(false);
            }
            // The five-argument constructor marks this adapter as the video one.
            GridViewAdapter videoAdapter = new GridViewAdapter(mCtx, videoImgsPaths, true, selectVideo, videoChecks);
            pv_gridview_video.setAdapter(videoAdapter);
            videoAdapters.add(videoAdapter);

            // The hidden row index is shown as text, while pv_tv shows the date from Dates.
            pv_tv_cur_id.setText(String.valueOf(i));
            pv_tv.setText(dates.get(i).getDateTime());
            // i is passed as a final parameter, so every listener built for this row keeps its own
            // date index.
            setListener(pv_gridview_photo, pv_gridview_video, pv_iv, i);

            // All per-date lists are appended in the same iteration and order, which keeps index i
            // valid across them; a skipped add would shift every later row.
            photoGrids.add(pv_gridview_photo);
            videoGrids.add(pv_gridview_video);
            selects.add(pv_iv);

            photoResChecks.add(photoChecks);
            videoResChecks.add(videoChecks);

            selectPhotoArr.add(selectPhoto);
            selectVideoArr.add(selectVideo);

            photoPathAlls.add(photoPaths);
            videoPathAlls.add(videoPaths);

            videoImgPathAlls.add(videoImgsPaths);

            LogOut.i("ddd", "llt add view");
            // i equals the current child count here, so rows keep the order of dates.
            llt.addView(child, i);
        }
        // Rows start outside selection mode, with taps opening viewers.
        isShow = false;
    }

    private void setListener(GridView pv_gridview_photo, GridView pv_gridview_video, ImageView pv_iv, final int i)
    {
        pv_gridview_photo.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // When isShow is false, a tap opens the viewer. In selection mode, a tap toggles
                // this item's check flag and the icon of the tapped cell instead.
                if (!isShow)
                {
                    // The viewer gets the same three values as this fragment's arguments plus the
                    // date index and the tapped grid position.
                    Intent intent = new Intent(mCtx, AcPhotoShow.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("devChannel", mDevChannel);
                    bundle.putString("devNameChannel", mDevNameChannel);
                    bundle.putString("devSerial", mDevSerial);
                    bundle.putInt("dateIndex", i);
                    bundle.putInt("position", position);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else
                {
                    if (!photoResChecks.get(i).get(position))
                    {
                        ((ImageView) view.findViewById(R.id.photo_video_gridview_select)).setImageResource(R.mipmap.select_image);
                        photoResChecks.get(i).set(position, true);
                    } else
                    {
                        ((ImageView) view.findViewById(R.id.photo_video_gridview_select)).setImageResource(R.mipmap.unselect_image);
                        photoResChecks.get(i).set(position, false);
                    }
                }
            }
        });
        // Returns false, so the long press is reported as not consumed.
        pv_gridview_photo.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
            {
                longItemClick();
                return false;
            }
        });

        // position indexes the thumbnail list, which lines up with the video paths that
        // AcVideoShow receives through dateIndex and position.
        pv_gridview_video.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {

                if (!isShow)
                {
                    Intent intent = new Intent(mCtx, AcVideoShow.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("devChannel", mDevChannel);
                    bundle.putString("devNameChannel", mDevNameChannel);
                    bundle.putString("devSerial", mDevSerial);
                    bundle.putInt("dateIndex", i);
                    bundle.putInt("position", position);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else
                {
                    if (!videoResChecks.get(i).get(position))
                    {
                        ((ImageView) view.findViewById(R.id.photo_video_gridview_select)).setImageResource(R.mipmap.select_image);
                        videoResChecks.get(i).set(position, true);
                    } else
                    {
                        ((ImageView) view.findViewById(R.id.photo_video_gridview_select)).setImageResource(R.mipmap.unselect_image);
                        videoResChecks.get(i).set(position, false);
                    }
                }
            }
        });

        pv_gridview_video.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
            {
                longItemClick();
                return false;
            }
        });

        // Example: with checkAll[0] false, a tap sets every photo and video flag of row 0 to true,
        // also for cells not drawn yet, and changes the icons of the registered cells; the next
        // tap clears them all.
        pv_iv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                List<ImageView> selectPhotoArrs = selectPhotoArr.get(i);
                List<ImageView> selectVideoArrs = selectVideoArr.get(i);
                List<Boolean> photoChecks = photoResChecks.get(i);
                List<Boolean> videoChecks = videoResChecks.get(i);
                if (!checkAll[i])
                {
                    checkAll[i] = true;
                    setImgAllShow(selectPhotoArrs, selectVideoArrs, photoChecks, videoChecks, true, R.mipmap.select_image);
                    pv_iv.setImageResource(R.mipmap.select_image);
                } else
                {
                    checkAll[i] = false;
                    setImgAllShow(selectPhotoArrs, selectVideoArr.get(i), photoChecks, videoChecks, false, R.mipmap.unselect_image);
                    pv_iv.setImageResource(R.mipmap.unselect_image);
                }

            }
        });

        // 删除
        img_del.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // setListener runs once per row and setOnClickListener keeps only the last
                // listener set, so the one in effect comes from the last row; it does not use i
                // and walks every date j.
                for (int j = 0; j < photoResChecks.size(); j++)
                {
                    // 每次循环更新一个数组
                    List<Boolean> preChecks = photoResChecks.get(j);
                    List<String> preAdapters = photoPathAlls.get(j);
                    List<ImageView> preSetImgViews = selectPhotoArr.get(j);
                    // 记录此数组中是否发生过删除照片或者视频操作
                    boolean isDelAction = false;
                    // Example: flags [true, false, true] and paths [a, b, c]. At k=0, a is deleted
                    // and both lists become [false, true] and [b, c]; k-- and k++ give k=0 again,
                    // which is false; at k=1, c is deleted, leaving [false] and [b].
                    for (int k = 0; k < preChecks.size(); k++)
                    {
                        if (preChecks.get(k) == true)
                        {
                            String imgPath = preAdapters.get(k);
                            File imgFile = new File(imgPath);
                            // isDelAction becomes true only when a file existed at the path; the
                            // entries are removed from the lists either way.
                            if (imgFile.exists())
                            {
                                imgFile.delete();
                                isDelAction = true;
                            }
                            // With an int argument this is List.remove(int index), not
                            // remove(Object), so it drops the flag at k and not the first false or
                            // true.
                            preChecks.remove(k);
                            preAdapters.remove(k);
                            // getView sets each cell's icon from its flag, since slot k of the
                            // select-view list need not be the view of position k.
                            // The select-view list is trimmed from its end while it holds more
                            // views than paths are left.
                            if (preSetImgViews.size() > preAdapters.size())
                            {
                                preSetImgViews.remove(preSetImgViews.size() - 1);
                            }
                            // After the removal the next item sits at k, so stepping back makes
                            // the loop check it instead of skipping it.
                            k--;
                        }
                    }
                    // preChecks, preAdapters and preSetImgViews are the stored lists themselves,
                    // changed in place; these calls write back the same objects.
                    photoResChecks.set(j, preChecks);
                    photoPathAlls.set(j, preAdapters);
                    selectPhotoArr.set(j, preSetImgViews);
                    if (isDelAction)
                    {
                        // Selection mode stays on, and it must be true before setImgShowVisible,
                        // which does nothing otherwise.
                        isShow = true;
                        // This makes the registered check views and row icons of every date
                        // visible, not only those of row j.
                        setImgShowVisible(selectPhotoArr);
                        // The adapter is notified, so that its grid shows what is left. It stays in
                        // photoAdapters, which is indexed like dates.
                        photoAdapters.get(j).notifyDataSetChanged();
                    }

                }
                // Same pattern as the photo loop, but index m addresses the flag, the video path
                // and the thumbnail path together, so all three are removed at m.
                for (int j = 0; j < videoResChecks.size(); j++)
                {
                    // 每次循环更新一个数组
                    List<Boolean> preChecks = videoResChecks.get(j);
                    List<String> preAdapters = videoPathAlls.get(j);
                    List<ImageView> preSetVideoViews = selectVideoArr.get(j);
                    List<String> preVideoImgPathAlls = videoImgPathAlls.get(j);
                    // 记录此数组中是否发生过删除照片或者视频操作
                    boolean isDelAction = false;
                    for (int m = 0; m < preChecks.size(); m++)
                    {
                        if (preChecks.get(m) == true)
                        {
                            String videoPath = preAdapters.get(m);
                            String imgPath = preVideoImgPathAlls.get(m);
                            // The video file and its thumbnail are deleted separately; either one
                            // existing marks the row as changed.
                            File videoFile = new File(videoPath);
                            if (videoFile.exists())
                            {
                                videoFile.delete();
                                isDelAction = true;
                            }
                            File videoImgFile = new File(imgPath);
                            if (videoImgFile.exists())
                            {
                                videoImgFile.delete();
                                isDelAction = true;
                            }
                            preChecks.remove(m);
                            preAdapters.remove(m);
                            if (preSetVideoViews.size() > preAdapters.size())
                            {
                                preSetVideoViews.remove(preSetVideoViews.size() - 1);
                            }
                            // The thumbnail list is the video adapter's mPaths, so this removal
                            // lowers its getCount.
                            preVideoImgPathAlls.remove(m);
                            m--;
                        }
                    }
                    videoResChecks.set(j, preChecks);
                    videoPathAlls.set(j, preAdapters);
                    selectVideoArr.set(j, preSetVideoViews);
                    videoImgPathAlls.set(j, preVideoImgPathAlls);
                    if (isDelAction)
                    {
                        isShow = true;
                        setImgShowVisible(selectVideoArr);
                        // Redraws the row's video grid from the shortened thumbnail list; getView
                        // resets each icon from the remaining flags.
                        videoAdapters.get(j).notifyDataSetChanged();
                    }
                }
            }
        });

        // 全选
        img_sel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Each row is toggled on its own flag, so checkAll [true, false] becomes [false,
                // true] rather than all true.
                for (int i = 0; i < selectPhotoArr.size(); i++)
                {
                    List<ImageView> selectPhotoArrs = selectPhotoArr.get(i);
                    List<ImageView> selectVideoArrs = selectVideoArr.get(i);
                    List<Boolean> photoChecks = photoResChecks.get(i);
                    List<Boolean> videoChecks = videoResChecks.get(i);

                    if (!checkAll[i])
                    {
                        checkAll[i] = true;
                        selects.get(i).setImageResource(R.mipmap.select_image);
                        setImgAllShow(selectPhotoArrs, selectVideoArrs, photoChecks, videoChecks, true, R.mipmap.select_image);
                        // pv_iv is the icon captured by the setListener call whose listener is in
                        // effect, the last row's, and it ends with the state of the last row
                        // toggled.
                        pv_iv.setImageResource(R.mipmap.select_image);
                    } else
                    {
                        checkAll[i] = false;
                        selects.get(i).setImageResource(R.mipmap.unselect_image);
                        setImgAllShow(selectPhotoArrs, selectVideoArrs, photoChecks, videoChecks, false, R.mipmap.unselect_image);
                        pv_iv.setImageResource(R.mipmap.unselect_image);
                    }
                }
            }
        });
    }

    /**
     * Flips selection mode for all rows at once, showing or hiding the bar buttons, the registered
     * cell check views and the row icons; check flags are left as they are.
     */
    public void longItemClick()
    {
        if (!isShow)
        {
            // isShow must change before setImgShowVisible, which checks it and would otherwise
            // skip every row.
            isShow = true;
            img_del.setVisibility(View.VISIBLE);
            img_sel.setVisibility(View.VISIBLE);
            setImgShowVisible(selectPhotoArr);
            setImgShowVisible(selectVideoArr);
        } else
        {
            // Likewise set before setImgShowGone, which acts only while isShow is false.
            isShow = false;
            img_del.setVisibility(View.GONE);
            img_sel.setVisibility(View.GONE);
            setImgShowGone(selectPhotoArr);
            setImgShowGone(selectVideoArr);
        }
    }

    /**
     * The parameters shadow the fields of the same names. Every registered, non-null view gets the
     * icon, and every position gets the flag, also one whose cell has not been drawn yet.
     */
    private void setImgAllShow(List<ImageView> selectPhotoArr, List<ImageView> selectVideoArr, List<Boolean> photoChecks, List<Boolean> videoChecks, boolean b, int imgId)
    {
        // Only views already registered by getView are changed here; cells drawn later get their
        // icon from the flags in getView.
        for (int i = 0; i < selectPhotoArr.size(); i++)
        {
            if (selectPhotoArr.get(i) != null)
            {
                selectPhotoArr.get(i).setImageResource(imgId);
            }
        }
        // Collections.fill keeps the list size and overwrites every flag; the list is shared with
        // the adapter, so later getView calls show the new state.
        Collections.fill(photoChecks, b);
        for (int j = 0; j < selectVideoArr.size(); j++)
        {
            if (selectVideoArr.get(j) != null)
            {
                selectVideoArr.get(j).setImageResource(imgId);
            }
        }
        Collections.fill(videoChecks, b);
    }

    /**
     * Used for both the photo and the video view lists despite the parameter name; the list must
     * have as many rows as selects, since selects.get(i) is read for each.
     */
    private void setImgShowVisible(List<List<ImageView>> selectPhotoArrs)
    {
        for (int i = 0; i < selectPhotoArrs.size(); i++)
        {
            List<ImageView> imageViews = selectPhotoArrs.get(i);
            // The check sits inside the loop, so when isShow is false the call changes nothing.
            if (isShow)
            {
                for (int j = 0; j < imageViews.size(); j++)
                {
                    ImageView iv = imageViews.get(j);
                    if (iv != null)
                    {
                        iv.setVisibility(View.VISIBLE);
                    }
                }
                // The row icon is shown together with the row's cell check views.
                selects.get(i).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The mirror of setImgShowVisible: it acts only while isShow is false and hides views instead.
     */
    private void setImgShowGone(List<List<ImageView>> selectPhotoArrs)
    {
        for (int i = 0; i < selectPhotoArrs.size(); i++)
        {
            List<ImageView> imageViews = selectPhotoArrs.get(i);
            if (!isShow)
            {
                for (int j = 0; j < imageViews.size(); j++)
                {
                    ImageView iv = imageViews.get(j);
                    if (iv != null)
                    {
                        iv.setVisibility(View.GONE);

                    }
                }
                selects.get(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * An inner class, so it can reach the fragment; the photo constructor leaves mSelVideoArr null
     * and the video one leaves mSelPhotoArr null, and getView uses only the list that matches
     * isVideo.
     */
    class GridViewAdapter extends BaseAdapter
    {
        private Context             mCtx;
        private List<String>        mPaths;
        private boolean             isVideo;
        /**
         * The same list object as the row's entry in selectPhotoArr, so views added here are the
         * ones the fragment shows, hides and sets.
         */
        private List<ImageView>     mSelPhotoArr;                   // 存放复选框
        private List<ImageView>     mSelVideoArr;
        /**
         * The same list object as the row's entry in photoResChecks or videoResChecks, so toggles
         * and fills in the fragment show up here.
         */
        private List<Boolean>       mChecks;                        // 每个位置的选中标记

        public GridViewAdapter(Context ctx, List<String> paths, List<ImageView> selPhotoArr, List<Boolean> checks)
        {
            this.mPaths = paths;
            this.mCtx = ctx;
            mSelPhotoArr = selPhotoArr;
            mChecks = checks;
        }

        public GridViewAdapter(Context ctx, List<String> paths, boolean isVideo, List<ImageView> selVideoArr, List<Boolean> checks)
        {
            this.mPaths = paths;
            this.mCtx = ctx;
            this.isVideo = isVideo;
            mSelVideoArr = selVideoArr;
            mChecks = checks;
        }

        @Override
        public int getCount()
        {
            // mPaths is changed in place by delete, so the count drops once the grid is notified.
            return mPaths.size();
        }

        @Override
        public Object getItem(int position)
        {
            return mPaths.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        /**
         * Holds the three child views, so a reused cell skips the findViewById lookups.
         */
        class ViewHolder
        {
            ImageView iv;
            ImageView iv_play;
            ImageView iv_select;                   // 复选框按钮
        }

        @SuppressLint({"InflateParams", "NewApi"})
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder vh;
            // A new cell is inflated and gets its holder as tag; a recycled cell reads its holder
            // back from the tag.
            if (null == convertView)
            {
                vh = new ViewHolder();
                convertView = LayoutInflater.from(mCtx).inflate(R.layout.photo_video_gridview, null);
                vh.iv = (ImageView) convertView.findViewById(R.id.photo_video_gridview_iv);
                vh.iv_play = (ImageView) convertView.findViewById(R.id.photo_video_gridview_iv_play);
                vh.iv_select = (ImageView) convertView.findViewById(R.id.photo_video_gridview_select);
                convertView.setTag(vh);
            } else
            {
                vh = (ViewHolder) convertView.getTag();
            }

            try
            {
                if (!isVideo)
                {
                    // RGB_565 uses 2 bytes per pixel, and inSampleSize 4 decodes at a quarter of
                    // each side, so a 1920x1080 image becomes 480x270 with one sixteenth of the
                    // pixels.
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inPreferredConfig = Bitmap.Config.RGB_565;
                    opts.inSampleSize = 4;
                    // A missing file throws FileNotFoundException, caught below; the cell then
                    // keeps whatever bitmap it showed before, and its select icon is still set.
                    FileInputStream in = new FileInputStream(mPaths.get(position));
                    Bitmap bmpImg = BitmapFactory.decodeStream(in, null, opts);
                    try
                    {
                        in.close();
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                    vh.iv.setImageBitmap(bmpImg);
                    vh.iv_play.setVisibility(View.GONE);
                    // A recycled cell brings a check view that may already be listed; the contains
                    // check stops it from being added twice, and the size check keeps the list no
                    // longer than the paths.
                    if (!mSelPhotoArr.contains(vh.iv_select))
                    {
                        if (mSelPhotoArr.size() < mPaths.size())
                        {
                            mSelPhotoArr.add(vh.iv_select);
                        }
                    }
                } else
                {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inPreferredConfig = Bitmap.Config.RGB_565;
                    opts.inSampleSize = 4;
                    FileInputStream in = new FileInputStream(mPaths.get(position));
                    Bitmap videoImg = BitmapFactory.decodeStream(in, null, opts);
                    try
                    {
                        in.close();
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                    }

                    // The decoded thumbnail goes through UtilityCommon.setBitmapSize with 450 and
                    // 300 before it is shown.
                    videoImg = UtilityCommon.setBitmapSize(videoImg, 450, 300);

                    vh.iv.setImageBitmap(videoImg);
                    // Layout margins are raw pixel values, not density-independent units.
                    FrameLayout.LayoutParams params_vd_img = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    params_vd_img.topMargin = 5;
                    params_vd_img.bottomMargin = 5;
                    params_vd_img.leftMargin = 10;
                    params_vd_img.rightMargin = 10;
                    vh.iv.setLayoutParams(params_vd_img);// 设置缩略图的布局参数
                    // The play overlay is shown on video cells and hidden on photo cells.
                    vh.iv_play.setVisibility(View.VISIBLE);
                    if (!mSelVideoArr.contains(vh.iv_select))
                    {
                        if (mSelVideoArr.size() < mPaths.size())
                        {
                            mSelVideoArr.add(vh.iv_select);
                        }
                    }
                }
            } catch (FileNotFoundException e)
            {
                LogOut.e("ddd", " 注意 GridView An error occurred when loading the images");
            }
            // A reused cell brings the icon of the position it showed before, so it is set from
            // this position's flag.
            vh.iv_select.setImageResource(mChecks.get(position) ? R.mipmap.select_image : R.mipmap.unselect_image);

            return convertView;
        }
    }

}
