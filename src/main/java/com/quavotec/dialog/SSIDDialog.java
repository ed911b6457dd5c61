/*
 * Keeps one list that both the ArrayAdapter and the click handler use: setSsidList refills it in
 * place, and a click reads the name at the clicked position from it.
 */
package com.quavotec.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quavotec.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of Wi-Fi names to pick from. Picking one closes the dialog and gives its position and
 * name to the Listener.
 */
public class SSIDDialog extends Dialog {

    /**
     * The adapter is built on this very list, so it is changed only in place; assigning a new list
     * would leave the adapter showing the old one.
     */
    private List<String> ssidList = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private Listener listener;

    public SSIDDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ssid, null);
        ListView listView = (ListView) view.findViewById(R.id.ssid_list);
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, ssidList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (listener != null) {
                    // The position indexes ssidList directly, since the adapter shows that list in
                    // order.
                    listener.onClick(position, ssidList.get(position));
                }
            }
        });
        setContentView(view);
    }

    public void setSsidList(List<String> list) {
        ssidList.clear();
        // A null list throws a NullPointerException here, after the old names are already cleared.
        ssidList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onClick(int position, String ssid);
    }
}
