/*
 * Lists scene-mode schedule entries held in the static AcSceneList.sInfos, showing each entry's
 * start time, enable switch, weekdays and mode icon. Count, item and bind all read that shared
 * list directly. Tapping a switch flips the entry's enable flag and sends the whole schedule to
 * the device on a background thread. Back on the UI thread, a zero result sets AcSceneList.UPDATE
 * and redraws, and any other result reverts the flag and the switch. Each bind also appends the
 * row's switch and icon views to static lists in AcSceneList.
 */
package com.quavotec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.DevInfo;
import com.bean.SceneModePlanInfo;
import com.bean.SceneModeState;
import com.quavotec.R;
import com.quavotec.activity.AcSceneList;
import com.quavotec.helper.SQLiteDBHelperScene;
import com.quavotec.utils.ToastUtil;
import com.quavotec.utils.Utility;
import com.stream.AllStreamParser;

import java.util.List;

public class SceneAdapter extends BaseAdapter {

	SQLiteDBHelperScene dbHelper;
	Context mCtx;
	LayoutInflater layoutInflater;
	DevInfo devinfo;

	public SQLiteDBHelperScene getDbHelper() {
		return dbHelper;
	}

	public void setDbHelper(SQLiteDBHelperScene dbHelper) {
		this.dbHelper = dbHelper;
	}

	public SceneAdapter(Context ctx, List<SceneModePlanInfo> sInfos,
			DevInfo devinfo) {
		mCtx = ctx;
		layoutInflater = LayoutInflater.from(mCtx);
		for (int i = 0; i < AcSceneList.sInfos.size(); i++) {
		}
		this.devinfo = devinfo;
	}


	@Override
	public int getCount() {
		return AcSceneList.sInfos.size();
	}

	@Override
	public Object getItem(int i) {
		return AcSceneList.sInfos.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The list position doubles as the row id.
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		final ViewHolder vh;
		// general ListView optimization code
		if (view == null) {
			// The holder caches the row's subviews in the view tag, so findViewById runs only when
			// a row is first inflated.
			vh = new ViewHolder();
			view = layoutInflater.inflate(R.layout.scene_timing_item,
					viewGroup, false);
			vh.tvBeginTime = (TextView) view.findViewById(R.id.beginTime);
			vh.tvmodel = (TextView) view.findViewById(R.id.scenetimingitem_model);
			vh.ckSwitch = (CheckBox) view
					.findViewById(R.id.scenetimingitem_switch_icon);
			vh.tvPeriod = (TextView) view
					.findViewById(R.id.scenetimingitem_period);
			vh.ivScene_icon = (ImageView) view
					.findViewById(R.id.scenetimingitem_scene_icon);

			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}
		SceneModePlanInfo sceneModePlanInfo = AcSceneList.sInfos.get(position);
		// time
		String beginTime = Utility.getSceneTime(sceneModePlanInfo.getSeconds());
		if (position != AcSceneList.sInfos.size() - 1) {
			Utility.getSceneTime(AcSceneList.sInfos.get(position + 1)
					.getSeconds());
		} else {
			Utility.getSceneTime(AcSceneList.sInfos.get(0)
					.getSeconds());
		}
			vh.tvBeginTime.setText(beginTime);

		// Both branches are needed because a recycled row still shows the previous entry's switch
		// state.
		if (sceneModePlanInfo.isbEnable()) {
			vh.ckSwitch.setChecked(true);
		} else if (!sceneModePlanInfo.isbEnable()) {
			vh.ckSwitch.setChecked(false);
		}

		// A new listener is set on every bind, so a recycled switch acts on its current position.
		vh.ckSwitch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag is flipped before the device call, so the entry shows the tap at once;
				// the result later confirms or reverts it.
				Boolean temp = !AcSceneList.sInfos.get(position).isbEnable();
				SceneModePlanInfo planinfo = AcSceneList.sInfos.get(position);
				planinfo.setbEnable(temp);
				AcSceneList.sInfos.set(position, planinfo);

				 // write to device, off the UI thread; the result is handled back on it
				new Thread(new Runnable() {
					@Override
					public void run() {
		        // Sends every entry of sInfos as one array, including the one just flipped; a
		        // return of 0 counts as success.
		        final int planSetret = AllStreamParser.setSCeneModePlans(devinfo.getDevSerial(), devinfo.getPort(),
		        		devinfo.getDevUsername(), devinfo.getDevPassword(), devinfo.getProtocalType(), AcSceneList.sInfos.toArray(new SceneModePlanInfo[AcSceneList.sInfos.size()]));
		        // Posting through the clicked view returns to the UI thread before the code
		        // touches the list, the switch or a toast.
		        v.post(new Runnable() {
					@Override
					public void run() {
		        if (planSetret == 0) {
					AcSceneList.UPDATE = true;
			SceneAdapter.this.notifyDataSetChanged();
					if (temp) {
						ToastUtil.showToast(mCtx, mCtx.getResources().getString(R.string.open));
			}else{
						ToastUtil.showToast(mCtx, mCtx.getResources().getString(R.string.close));
				}
		        } else {
					// On failure the bean and the switch both go back to the prior state; a tap
					// that enabled an entry leaves it disabled.
					planinfo.setbEnable(!temp);
					vh.ckSwitch.setChecked(!temp);
						ToastUtil.showToast(mCtx, mCtx.getResources().getString(R.string.operationfailure));
				}
					}
		        });
					}
				}).start();
			}

		});
		// The switch is appended on every bind, recycled rows included, so the same switch can
		// appear in the list more than once.
		AcSceneList.swithIcons.add(vh.ckSwitch);

		// week
		String week = "";
		byte[] byWeekDays = Utility.getBooleanArray(sceneModePlanInfo
				.getWeekDay());
		// The code reads index 7 as Monday down to index 1 as Sunday, never reads index 0, and
		// adds no trailing space after Sunday.
		if (byWeekDays[7] == 1) {
			week = week + mCtx.getResources().getString(R.string.monday) + " ";
		}
		if (byWeekDays[6] == 1) {
			week = week + mCtx.getResources().getString(R.string.tuesday)
					+ " ";
		}
		if (byWeekDays[5] == 1) {
			week = week + mCtx.getResources().getString(R.string.wednesday)
					+ " ";
		}
		if (byWeekDays[4] == 1) {
			week = week + mCtx.getResources().getString(R.string.thursday)
					+ " ";
		}
		if (byWeekDays[3] == 1) {
			week = week + mCtx.getResources().getString(R.string.friday) + " ";
		}
		if (byWeekDays[2] == 1) {
			week = week + mCtx.getResources().getString(R.string.saturday)
					+ " ";
		}
		if (byWeekDays[1] == 1) {
			week = week + mCtx.getResources().getString(R.string.sunday);
		}
		// An entry with no day flags set shows an empty label.
		vh.tvPeriod.setText(week);
		

		// scene model
				if (sceneModePlanInfo.getType() ==
		 SceneModeState.SceneModeType.SceneMode_OUTSIDE.ordinal()) {
					// Types are compared with enum ordinals; a type matching none of the three
					// leaves the icon and label from whatever the recycled row last showed.
					vh.ivScene_icon.setImageResource(R.mipmap.scenemode_leav);
					vh.tvmodel.setText(mCtx.getResources().getString(R.string.outmodel));
		 } else if (sceneModePlanInfo.getType() ==
		 SceneModeState.SceneModeType.SceneMode_HOME.ordinal()) {
					vh.ivScene_icon.setImageResource(R.mipmap.scenemode_home);
					vh.tvmodel.setText(mCtx.getResources().getString(R.string.homemodel));
		 } else if (sceneModePlanInfo.getType() ==
		 SceneModeState.SceneModeType.SceneMode_SLEEP.ordinal()) {
					vh.ivScene_icon.setImageResource(R.mipmap.scenemode_sleep);
					vh.tvmodel.setText(mCtx.getResources().getString(R.string.sleepmodel));
		 }

		// Like the switches, icons are appended on every bind.
		AcSceneList.sceneIcons.add(vh.ivScene_icon);

		return view;
	}

	/**
	 * Caches the subviews of one inflated row, stored as its tag.
	 */
	class ViewHolder {
		TextView tvBeginTime;
		CheckBox ckSwitch;
		TextView tvPeriod;
		ImageView ivScene_icon;
		TextView tvmodel;
	}
}
