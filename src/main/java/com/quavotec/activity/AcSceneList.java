/*
 * Shows a device's scene-mode plans in a swipe-menu list and lets the user open a plan for
 * editing, add a new one, or delete one. The plans arrive in the launching intent as "sinfos" and
 * live in the static sInfos, the same list object the SceneAdapter is built on, so every change is
 * made to that list and then announced with notifyDataSetChanged. A deletion removes the plan
 * locally, writes the remaining plans to the device on a background task, and sets the static
 * UPDATE flag. While that flag is set, each onStart reloads the plans from the device on a worker
 * thread, and the handler refills sInfos on the UI thread.
 */
package com.quavotec.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bean.DevInfo;
import com.bean.SceneModePlanInfo;
import com.quavotec.R;
import com.quavotec.adapter.SceneAdapter;
import com.quavotec.bean.SceneBean;
import com.quavotec.code.lib.view.listview.SwipeMenu;
import com.quavotec.code.lib.view.listview.SwipeMenuCreator;
import com.quavotec.code.lib.view.listview.SwipeMenuItem;
import com.quavotec.code.lib.view.listview.SwipeMenuListView;
import com.quavotec.helper.SQLiteDBHelperScene;
import com.quavotec.utils.UIHelper;
import com.quavotec.widget.CustomDialog_hint;
import com.quavotec.widget.SlideCutListView;
import com.stream.AllStreamParser;

import java.util.ArrayList;
import java.util.List;

public class AcSceneList extends Activity implements View.OnClickListener
        , AdapterView.OnItemClickListener, SlideCutListView.RemoveListener {

    private ImageView title_left_image;
    private TextView title_center_dev;

    public static List<ImageView> sceneIcons = new ArrayList<ImageView>();
    public static List<CheckBox> swithIcons = new ArrayList<CheckBox>();

    /**
     * When true, onStart fetches the plan list again from the device; DeleteScene sets it after a
     * deletion, and because it is static it outlives this activity instance.
     */
    public static boolean UPDATE = false;
    private Context mCtx;
    /**
     * Static so that the adapter, the delete task and the handler all work on one list object;
     * onCreate reassigns it from the intent each time.
     */
    public static ArrayList<SceneModePlanInfo> sInfos = null;

    private DevInfo devinfo;
    private SQLiteDBHelperScene dbHelper;

    private LinearLayout plug_footview_id;
    private SceneAdapter adapter = null;
    private SwipeMenuListView listView_plan;
    /**
     * Created during field initialisation on the main thread, so handleMessage runs on the UI
     * thread; the worker thread in onStart posts its result here.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // scene plans reloaded from the device
                case 1012:
                    // The reloaded plans are copied, on the UI thread, into the list the adapter
                    // was built on.
                    if (msg.obj != null) {
                        // Clearing and refilling, rather than reassigning, keeps the list object
                        // the adapter holds. When msg.obj is null, because the device returned no
                        // array, the list keeps its old contents but the adapter is still
                        // refreshed.
                        sInfos.clear();
                        sInfos.addAll((ArrayList<SceneModePlanInfo>) msg.obj);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }

        ;
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_timing_list);
        mCtx = AcSceneList.this;
        findViews();
        setListeners();
        Bundle b = this.getIntent().getExtras();
        // The extras must be present and carry both "sinfos" and "devinfo": initeData builds the
        // adapter on sInfos, and every device call reads devinfo.
        sInfos = (ArrayList<SceneModePlanInfo>) b.getSerializable("sinfos");
        devinfo = (DevInfo) b.getSerializable("devinfo");
        initeData();
    }

    protected void onStart() {
        super.onStart();
        // onStart runs on every return to this screen, for example after the editor closes, so a
        // pending update is picked up then; the device query runs off the UI thread.
        if (UPDATE) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // A null array leaves list null, which the handler treats as "keep the current
                    // plans".
                    SceneModePlanInfo[] sInfo = AllStreamParser.getSCeneModePlans(devinfo.getDevSerial(), devinfo.getPort(), devinfo.getDevUsername(), devinfo.getDevPassword(), devinfo.getProtocalType());
                    ArrayList<SceneModePlanInfo> list = null;
                    if (sInfo != null) {
                        list = new ArrayList<SceneModePlanInfo>();
                        for (int i = 0; i < sInfo.length; i++) {
                            list.add(sInfo[i]);
                        }
                    }
                    Message msg = new Message();
                    // 1012 is the only code the handler acts on.
                    msg.what = 1012;
                    msg.obj = list;
                    handler.sendMessage(msg);
                }
            }).start();
        }
    }

    private void findViews() {
        title_left_image = (ImageView) findViewById(R.id.scene_title_back);
        title_center_dev = (TextView) findViewById(R.id.scene_title_center);
        listView_plan = (SwipeMenuListView) findViewById(R.id.scene_list);
        plug_footview_id = (LinearLayout) findViewById(R.id.plug_footview_id);
    }

    private void setListeners() {
        title_left_image.setOnClickListener(this);
        listView_plan.setOnItemClickListener(this);
        plug_footview_id.setOnClickListener(this);
    }

    private void initeData() {
        if (dbHelper == null)
            dbHelper = new SQLiteDBHelperScene(this);
        // Only the first row whose style is 'hint' is read; with no such row, data stays null and
        // no dialog is shown.
        Cursor cursor = dbHelper.selectCursor("select * from tb_state where style = 'hint'", null);
        SceneBean data = null;
        if (cursor.moveToNext()) {
            data = new SceneBean();
            // Columns are read by position 0 to 6, so this mapping follows the column order of
            // tb_state.
            data.setId(cursor.getInt(0));
            data.setTimeCategory(cursor.getString(1));
            data.setTime(cursor.getString(2));
            data.setRepetitionPeriod(cursor.getString(3));
            data.setIsOpen(cursor.getInt(4));
            data.setStyle(cursor.getString(5));
            data.setValue(cursor.getString(6));
        }
        cursor.close();
        // A stored value of "nothint" shows the hint dialog; confirming it with its checkbox
        // ticked rewrites the value to "hint", after which this check no longer matches.
        if (data != null && data.getValue().equals("nothint")) {
            exitDialog();
        }
        adapter = new SceneAdapter(this, sInfos, devinfo);
        adapter.setDbHelper(dbHelper);
        listView_plan.setAdapter(adapter);

        // Every row gets the same two swipe items, and their order fixes the index values handled
        // in onMenuItemClick: 0 for Open, 1 for delete.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(0xC9,
                        0xC9, 0xCE)));
                // set item width
                openItem.setWidth(dp2px(90));
                // set item title
                openItem.setTitle("Open");
                // set item title fontsize
                openItem.setTitleSize(18);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(openItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63,
                        37)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                // set a icon
                deleteItem.setIcon(R.mipmap.ic_delete);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        listView_plan.setMenuCreator(creator);
        // listener item click event
        listView_plan
                .setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(int position, SwipeMenu menu,
                                                   int index) {
                        // position is the row's index in sInfos, which is the same list the
                        // adapter shows.
                        switch (index) {
                            case 0:
                                openAcScenePlanEdit(position);
                                break;
                            case 1:
                                // A new task is created for each deletion because an AsyncTask
                                // instance can be executed only once.
                                new DeleteScene(position).execute();
                                break;
                        }
                        // false : close the menu; true : not close the menu
                        return false;
                    }
                });
        title_center_dev.setText(R.string.scene_plan_title);
    }

    /**
     * Converts dp to pixels using the display density; for example 90 dp at density 2.0 gives 180
     * px, truncated to an int.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // swipe direction: 1 = left, -1 = right
        if (id == R.id.action_left) {
            // The swipe direction is 1 for swiping left and -1 for swiping right, as the existing
            // comment notes.
            listView_plan.setSwipeDirection(1);
            return true;
        }
        if (id == R.id.action_right) {
            listView_plan.setSwipeDirection(-1);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scene_title_back:
                finish();
                break;

            case R.id.plug_footview_id:
                // The footer opens the editor without "sinfo" or "position", so the editor builds
                // a new plan and appends it to the list.
                Intent addconfig = new Intent(AcSceneList.this, AcScenePlanEdit.class);
                Bundle planbs = new Bundle();
                planbs.putSerializable("sinfos", sInfos);
                planbs.putSerializable("devinfo", devinfo);
                addconfig.putExtras(planbs);
                startActivity(addconfig);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openAcScenePlanEdit(position);
    }

    public void openAcScenePlanEdit(int position) {
        Intent intent = new Intent(AcSceneList.this, AcScenePlanEdit.class);
        Bundle b = new Bundle();
        // The position is passed along with the plan so that the editor can replace that same
        // entry when it saves.
        b.putSerializable("sinfo", sInfos.get(position));
        b.putSerializable("sinfos", sInfos);
        b.putSerializable("devinfo", devinfo);
        b.putInt("position", position);
        intent.putExtras(b);
        startActivity(intent);
    }

    protected void exitDialog() {
        CustomDialog_hint.Builder customBuilder_hint = new CustomDialog_hint.Builder(this);
        customBuilder_hint.setMessage(getString(R.string.hintcontent)).setPositiveButton(getString(R.string.okay),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (customBuilder_hint.getmCheckbox().isChecked()) {
                            // The bind arguments set value to "hint" in the rows whose style is
                            // "hint", which turns off the check in initeData.
                            dbHelper.execData("update tb_state set value = ? where style = ?", new String[]{"hint", "hint"});
                        }
                        dialog.dismiss();
                    }
                });
        customBuilder_hint.create().show();
    }

    /**
     * Removes the plan at one list position and sends the remaining plans to the device,
     * refreshing the list once the write returns.
     */
    class DeleteScene extends AsyncTask<Void, Void, Integer> {
        int mPosition = -1;
        UIHelper uiHelper;

        public DeleteScene(int position) {
            mPosition = position;
            uiHelper = new UIHelper(mCtx, mCtx.getResources().getString(R.string.deleteing));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            uiHelper.showDialogForLoading();
            // The plan is removed on the UI thread before the background step starts, so the array
            // sent to the device already leaves it out; the list view is not refreshed until
            // onPostExecute.
            sInfos.remove(mPosition);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // The whole remaining list goes to the device as one array, not just the deleted
            // entry.
            AllStreamParser.setSCeneModePlans(devinfo.getDevSerial(), devinfo.getPort(), devinfo.getDevUsername(), devinfo.getDevPassword(),
                    devinfo.getProtocalType(), sInfos.toArray(new SceneModePlanInfo[sInfos.size()]));
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // doInBackground always returns 0, so this branch runs after every deletion.
            if (result == 0) {
                adapter.notifyDataSetChanged();
                // Set so that the next onStart reloads the plans from the device.
                UPDATE = true;
                uiHelper.hideDialogForLoading();

            }
        }

    }

    @Override
    public void removeItem(SlideCutListView.RemoveDirection direction, int position) {

    }
}
