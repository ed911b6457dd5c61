/*
 * Shows a swipeable, full-screen gallery of the snapshot images saved for one date of one device
 * channel. onCreate reads the channel, date index, label and start page from the intent extras. It
 * then binds the views and sets up a JazzyViewPager whose adapter inflates one page per image path
 * and decodes that file into a MyMatrixImageView. The title reads "label  n/total" and
 * onPageSelected updates it as the user swipes. The left title image closes the screen.
 */
package com.quavotec.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavotec.R;
import com.quavotec.bean.DevChannel;
import com.quavotec.code.lib.view.MyMatrixImageView;
import com.quavotec.viewpager.JazzyViewPager;
import com.utils.UtilityCommon;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class AcPhotoShow extends Activity implements ViewPager.OnPageChangeListener{
	public Context mContext;
	private JazzyViewPager jazzyPager;
	private int position;
	private TextView title;
	private ImageView img_left;
	private List<String> imgPaths;
	/**
	 * dateIndex picks which entry of the channel's date list supplies imgPaths. position is the
	 * 0-based page to open first.
	 */
	private int dateIndex;
	private String devNameChannel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);
		mContext=this;
		// The order matters: the intent data fills imgPaths and position, and the views must be
		// found before initData uses jazzyPager and title.
		getIntentData();
		findviewbyids();
		initData(JazzyViewPager.TransitionEffect.Tablet);
	}

	private void getIntentData() {
		Bundle extras=getIntent().getExtras();
		// A missing extras bundle or "devChannel" entry makes the calls below throw
		// NullPointerException.
		DevChannel channel=(DevChannel) extras.getSerializable("devChannel");
		dateIndex=extras.getInt("dateIndex");
		devNameChannel=extras.getString("devNameChannel");
		position=extras.getInt("position");
		// dateIndex must be a valid index into getDates(), otherwise get throws.
		imgPaths=channel.getDates().get(dateIndex).getImgPaths();
	}

	private void initData(JazzyViewPager.TransitionEffect tablet) {
		jazzyPager.setTransitionEffect(tablet);
		jazzyPager.setAdapter(new JazzyPagerAdapter(imgPaths));
		jazzyPager.setPageMargin(30);
		// The current item is set only after setAdapter, so the pager already knows its page
		// count.
		jazzyPager.setCurrentItem(position);
		jazzyPager.setOnPageChangeListener(this);
		// The page number is shown 1-based. For example, position 0 with 5 images shows "label
		// 1/5".
		title.setText(devNameChannel+"  "+(position+1)+"/"+imgPaths.size());
	}

	private void findviewbyids() {
		jazzyPager=(JazzyViewPager) findViewById(R.id.photo_jazzy_pager);
		title=(TextView) findViewById(R.id.photo_title_center);
		img_left=(ImageView) findViewById(R.id.photo_title_left_image);
		img_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * Each page object is the inflated layout itself, which is why isViewFromObject compares by
	 * identity.
	 */
	private class JazzyPagerAdapter extends PagerAdapter{
		private List<String> mImgPaths;
		
		public JazzyPagerAdapter(List<String> imgPaths){
			this.mImgPaths=imgPaths;
		}

		@SuppressWarnings("deprecation")
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View layout=LayoutInflater.from(mContext).inflate(R.layout.jazzypagers, null);
			TextView name=(TextView) layout.findViewById(R.id.jazzypager_img_name);
			RelativeLayout rlt2=(RelativeLayout) layout.findViewById(R.id.rlt2);
			MyMatrixImageView img=(MyMatrixImageView) layout.findViewById(R.id.jazzypager_img);
			TypedValue typedValue = new TypedValue(); 
			// Every page reloads the photo dimensions into MyMatrixImageView's static Width and
			// Height, which all instances share. AcPreview writes the same statics with its own
			// values, so these must be set again here.
			getResources().getValue(R.dimen.verticalimageviewwidth_photo, typedValue, true);
			MyMatrixImageView.Width=typedValue.getFloat();
			getResources().getValue(R.dimen.verticalimageviewheight_photo, typedValue, true);
			MyMatrixImageView.Height=typedValue.getFloat();
			img.setOnMovingListener(jazzyPager);
			img.setRLT(rlt2,"photo");
			String string = mImgPaths.get(position);
			// The caption is the text after the last '/'. For example, "/sdcard/a/b.jpg" gives
			// "b.jpg". With no slash, lastIndexOf returns -1, so the index is 0 and the whole path
			// is shown.
			name.setText(string.substring(string.lastIndexOf("/")+1));
			FileInputStream in = null;
			try {
				in = new FileInputStream(string);
				// The decoded bitmap is resized to the integer resources verticalwidth_video and
				// verticalheight_video before it is shown.
				img.setImageBitmap(UtilityCommon.setBitmapSize(BitmapFactory.decodeStream(in),getResources().getInteger(R.integer.verticalwidth_video) , getResources().getInteger(R.integer.verticalheight_video)));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			container.addView(layout, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			jazzyPager.setObjectForPosition(layout, position);
			return layout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// A removed page is not cached. Coming back to it inflates the layout and decodes the
			// file again.
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return mImgPaths.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view==object;
		}
		
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// arg0 is the newly selected 0-based page, so the title counts it the same way initData
		// does.
		title.setText(devNameChannel+"  "+(arg0+1)+"/"+imgPaths.size());
	}
}
