/*
 * Fills each recycled item_device_manage row through CommonAdapter: convert writes the album's
 * device name and serial into the row's two text views.
 */
package com.quavotec.adapter;

import android.content.Context;

import com.quavotec.R;
import com.quavotec.bean.PhotoalbumInfo;

import java.util.List;

/**
 * One row per device album: the device name and its serial.
 */
public class DeviceManageAdapter extends CommonAdapter<PhotoalbumInfo> {

	public DeviceManageAdapter(Context context, List<PhotoalbumInfo> infos) {
		super(context, infos, R.layout.item_device_manage);
	}

	@Override
	public void convert(ViewHolder helper, PhotoalbumInfo info, int position) {
		helper.setText(R.id.device_manage_name_tv, info.getDevName());
		helper.setText(R.id.device_manage_serial_tv, info.getDevSerial());
	}
}
