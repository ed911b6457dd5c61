/*
 * Backs a list of Bluetooth devices that the user can tick on or off, using three collections: a
 * device list, a name list whose indexes match it, and a map from each device to its tick state.
 * Each add method appends to all three together, and clear() empties all three, so the same index
 * finds the same device and name. getView picks a label for each row (name override, then the
 * device's own name, then a fixed placeholder) and shows a tick image for checked devices.
 */
package com.quavotec.echo.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavotec.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class BTDevicesAdapter extends BaseAdapter {

    private final ArrayList<BluetoothDevice> leDevices;
    private final LayoutInflater inflater;
    /**
     * Tick state per device. Each add gives the device an entry, and the setDevice…Check methods
     * overwrite it.
     */
    private final HashMap<BluetoothDevice , Boolean> selected;
    /**
     * Holds optional display names, one per entry in leDevices and at the same index. A null entry
     * means the device's own name is used.
     */
    private ArrayList<String> nameStr;
    boolean is_tablet;
    public BTDevicesAdapter(Context context ) {
        leDevices = new ArrayList<BluetoothDevice>();
        selected = new HashMap<BluetoothDevice, Boolean>();
        nameStr = new ArrayList<String>();
        inflater = LayoutInflater.from(context);
        Configuration config = context.getResources().getConfiguration();
        // True for large and xlarge screen size classes. getView then enlarges the name text.
        is_tablet = (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public void addDevice(BluetoothDevice device , Boolean bool){
        // Duplicates are found by equals() and ignored. A repeat add changes neither the stored
        // name nor the tick state.
        if(!leDevices.contains(device)) {
            leDevices.add(device);
            // The null placeholder keeps nameStr the same length as leDevices, so getView can
            // index both with one position.
            nameStr.add(null);
            selected.put(device , bool);
        }
    }
    public void addDevice(BluetoothDevice device , Boolean bool , String str){
        if(!leDevices.contains(device)) {
            leDevices.add(device);
            nameStr.add(str);
            selected.put(device , bool);
        }
    }
    /**
     * Gives every device currently in the list the same tick state.
     */
    public void setDeviceAllCheck(boolean bool){
        Iterator<BluetoothDevice> iter = leDevices.iterator();
        while(iter.hasNext())
        {
            BluetoothDevice device = iter.next();
            selected.put(device , bool);
        }
    }
    public void setDeviceCheck(BluetoothDevice device , boolean bool) {
        Iterator<BluetoothDevice> iter = leDevices.iterator();
        while(iter.hasNext())
        {
            BluetoothDevice lede = iter.next();
            // Matches by hardware address, so a different BluetoothDevice object for the same
            // radio still matches. The loop stops at the first match. If no listed device has the
            // address, the map is left unchanged.
            if(lede.getAddress().equals(device.getAddress())){
                selected.put(device , bool);
                break;
            }
        }
    }


    public BluetoothDevice getDevice(int position) {
        return leDevices.get(position);
    }

    /**
     * Clears all three collections together so their indexes stay aligned.
     */
    public void clear() {
        leDevices.clear();
        nameStr.clear();
        selected.clear();
    }

    @Override
    public int getCount() {
        return leDevices.size();
    }

    @Override
    public Object getItem(int i) {
        return leDevices.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id does not follow its device across clear() and a
        // later add.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // General ListView optimization code.
        if (view == null) {
            view = inflater.inflate(R.layout.listitem_device, null);
            viewHolder = new ViewHolder();
            viewHolder.deviceName = (TextView) view.findViewById(R.id.device_name);
            viewHolder.deviceSelect = (ImageView) view.findViewById(R.id.device_select);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Label precedence: a non-null nameStr entry wins, then getName(). If both give null or
        // "", the fixed placeholder text is shown. For example, with nameStr null and getName()
        // returning "", the placeholder appears.
        BluetoothDevice device = leDevices.get(i);
        String deviceName = device.getName();

        if(nameStr.get(i) != null)
            deviceName = nameStr.get(i);
        Boolean bool = selected.get(device);
        if (deviceName != null && deviceName.length() > 0)
            viewHolder.deviceName.setText(deviceName);
        else
            viewHolder.deviceName.setText("未知设备");

        // Rows are recycled, so both branches set the image. Resource 0 removes a tick left by an
        // earlier device, and both branches set the same white background.
        if(bool) {
            viewHolder.deviceSelect.setImageResource(R.mipmap.lamp_ic_tick2);
            view.setBackgroundColor( Color.parseColor("#FFFFFF"));
        } else {
            viewHolder.deviceSelect.setImageResource(0);
            view.setBackgroundColor( Color.parseColor("#FFFFFF"));
        }
        // setTextSize(float) is in sp units, so tablet rows use 25sp.
        if (is_tablet)
            viewHolder.deviceName.setTextSize(25);
        return view;
    }

    /**
     * Keeps the row's child views, looked up once at inflation and stored as the row's tag.
     */
    private static class ViewHolder {
        TextView deviceName;
        ImageView deviceSelect;
    }
}
