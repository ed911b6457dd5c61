package com.quavotec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavotec.R;
import com.quavotec.bean.PhotoalbumInfo;

import java.util.List;

/**
 * One row per device album: the device name and its serial.
 */
public class DeviceManageAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<PhotoalbumInfo> mInfos;

	public DeviceManageAdapter(Context context, List<PhotoalbumInfo> infos) {
		this.mInflater = LayoutInflater.from(context);
		this.mInfos = infos;
	}

	@Override
	public int getCount() {
		return mInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_device_manage, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.device_manage_name_tv);
			holder.serial = (TextView) convertView.findViewById(R.id.device_manage_serial_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PhotoalbumInfo info = mInfos.get(position);
		holder.name.setText(info.getDevName());
		holder.serial.setText(info.getDevSerial());
		return convertView;
	}

	static class ViewHolder {
		TextView name;
		TextView serial;
	}

}
