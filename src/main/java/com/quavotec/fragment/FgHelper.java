/*
 * "More" menu page with a title bar whose back image opens the sliding menu, plus an About Us
 * entry that launches AcAboutUS. The view is inflated fresh on each onCreateView, and views and
 * listeners are set up each time.
 */
package com.quavotec.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavotec.R;
import com.quavotec.activity.AcAboutUS;
import com.quavotec.slidingmenu.lib.SlidingMenu;

@SuppressLint("InflateParams")
public class FgHelper extends Fragment {
	private SlidingMenu sm;
	ImageView iv_left;
	TextView tv_title;
	LinearLayout aboutus;
	LinearLayout faq;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.helper, null);
		aboutus=(LinearLayout)view.findViewById(R.id.helper_aboutus);
		faq=(LinearLayout)view.findViewById(R.id.helper_FAQ);
        //标题
		tv_title = (TextView) view.findViewById(R.id.title_center);
		iv_left = (ImageView) view.findViewById(R.id.title_left_image);
		// Sets the back arrow as the title image's background and takes the title text from the
		// main_menu_more resource.
		iv_left.setBackgroundResource(R.mipmap.title_back_main);
		tv_title.setText(getActivity().getResources().getString(R.string.main_menu_more));
		iv_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// sm stays null until setSm is called, and until then taps on the back image are
				// ignored.
				if (sm!=null) {
					sm.showMenu();
				}
			}
		});
		aboutus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(getActivity(),AcAboutUS.class);
				startActivity(intent);
				
			}
		});
		faq.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		return view;
	}

	public void setSm(SlidingMenu sm) {
		this.sm = sm;
	}
}
