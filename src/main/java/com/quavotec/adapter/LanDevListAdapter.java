package com.quavotec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavotec.R;

import java.util.List;
import java.util.Map;

/**
 * Rows of the LAN scan result. Each map holds the device's "sn" and "ip"; the row shows the serial
 * on top and the address below it.
 */
public class LanDevListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<Map<String, Object>> mData;

	public LanDevListAdapter(Context context, List<Map<String, Object>> data) {
		this.mInflater = LayoutInflater.from(context);
		this.mData = data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_lan_device, null);
			holder = new ViewHolder();
			holder.sn = (TextView) convertView.findViewById(R.id.device_no_tv);
			holder.ip = (TextView) convertView.findViewById(R.id.sn_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.sn.setText((String) mData.get(position).get("sn"));
		holder.ip.setText((String) mData.get(position).get("ip"));
		return convertView;
	}

	static class ViewHolder {
		TextView sn;
		TextView ip;
	}

}
