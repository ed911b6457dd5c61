package com.quavotec.adapter;

import android.content.Context;

import com.quavotec.R;

import java.util.List;
import java.util.Map;

/**
 * Rows of the LAN scan result. Each map holds the device's "sn" and "ip"; the row shows the serial
 * on top and the address below it.
 */
public class LanDevListAdapter extends CommonAdapter<Map<String, Object>> {

	public LanDevListAdapter(Context context, List<Map<String, Object>> data) {
		super(context, data, R.layout.item_lan_device);
	}

	@Override
	public void convert(ViewHolder helper, Map<String, Object> item, int position) {
		helper.setText(R.id.device_no_tv, (String) item.get("sn"));
		helper.setText(R.id.sn_tv, (String) item.get("ip"));
	}
}
