/*
 * Shows one device group: a header with the group device's name and a settings icon, above a list
 * of the group's child channels. Each row shows the channel name, and a background thread fetches
 * its resolution from AllStreamParser. initData starts a second background pass that looks up each
 * channel's preview image path and matches it to the row's ImageView through the position-indexed
 * imgs list. Both threads post their results to handler, which updates the views on its looper
 * thread. Tapping a row opens AcCalendar when isvideoback is set, otherwise AcPreview, passing the
 * child list, the chosen device and its position.
 */
package com.quavotec.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bean.CanvasChnInfo;
import com.bean.DevInfo;
import com.bean.IPCEncodeInfo;
import com.quavotec.R;
import com.quavotec.activity.AcCalendar;
import com.quavotec.activity.AcDeleteDEV;
import com.quavotec.activity.AcPreview;
import com.quavotec.bean.ChildBean;
import com.quavotec.bean.GroupBean;
import com.quavotec.utils.Utility;
import com.stream.AllStreamParser;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 设备展示Fragment
 *
 */
@SuppressLint("ValidFragment")
public final class DevShowFragment extends Fragment {
	private View view;
	private ListView home_list;
	private Context mCtx;
	public List<ImageView>imgs=new ArrayList<ImageView>();
	// 设备名
	private TextView home_list_devName;
	// 设置按钮;
	private ImageView home_list_devSerting;
	
	private GroupBean mGroupBean;
	private boolean isvideoback;
	/**
	 * Static, so it is shared by every instance. It is false only until the first onCreateView in
	 * the process, so that one call skips initData, and every later onCreateView of any instance
	 * loads data.
	 */
	private static boolean SSS=false;
	public DevShowFragment() {
		// No-arg form: gives an empty group, with isvideoback left false, so rows open AcPreview.
		mGroupBean = new GroupBean();
	}
	
	public DevShowFragment(GroupBean mGroupBean,boolean isvideoback) {
		this.mGroupBean = mGroupBean;
		this.isvideoback=isvideoback;
	}

	public DevInfo getDevinfo(){
		return mGroupBean.getDevInfo();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept and reused on later onCreateView calls of this instance; views
		// are looked up and listeners set again each time.
		if (view == null) {
			view = inflater.inflate(R.layout.myhome_list, null);
		}
		mCtx = getActivity();
		findViewByIds(view);
		setListeners();
		// 首次创建时不加载数据
		if(SSS){
			initData();
		}
		SSS=true;
		return view;
	}
	
	
	
	
	
	private void setListeners() {
		home_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
									int position, long id) {
					if(isvideoback){
						Intent intent=new Intent(getActivity(), AcCalendar.class);
						Bundle bundle=new Bundle();
						// The cast needs getChildBeans to return an ArrayList, or it throws
						// ClassCastException. AcCalendar gets these extras straight in the intent,
						// while AcPreview gets them wrapped in one bundle under "bun". The key is
						// spelled "posion", and receivers must use that spelling.
						bundle.putSerializable("childDatas",(ArrayList<ChildBean>) mGroupBean.getChildBeans());
						bundle.putSerializable("devInfo",mGroupBean.getChildBeans().get(position).getDevInfo());
						bundle.putInt("posion",position);
						intent.putExtras(bundle);
						startActivity(intent);
					}else {
						DevInfo devinfo=mGroupBean.getChildBeans().get(position).getDevInfo();
						// In preview mode a row without a DevInfo is ignored; the calendar branch
						// has no such check.
						if(devinfo!=null){
							Intent intent =new Intent(getActivity(), AcPreview.class);
							Bundle bundle =new Bundle();
							bundle.putSerializable("childDatas",(ArrayList<ChildBean>)mGroupBean.getChildBeans());
							bundle.putSerializable("devInfo",devinfo);
							bundle.putInt("posion",position);
							intent.putExtra("bun", bundle);
							startActivity(intent);
						}
					}

			}
		});
		
		//小齿轮点击监听
		home_list_devSerting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(getActivity(), AcDeleteDEV.class);
				Bundle bundle = new Bundle();
				// The settings icon passes the group's own device, not one of its children.
				bundle.putSerializable("devinfo",mGroupBean.getDevInfo());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	private void findViewByIds(View view) {
		home_list = (ListView) view.findViewById(R.id.home_list_list);
		// 设备名
		home_list_devName = (TextView) view.findViewById(R.id.home_list_devicename);
		// 设置
		home_list_devSerting = (ImageView) view.findViewById(R.id.home_list_devicesetting);
		
	}

	private void initData() {
		// A null child list still gives a working adapter with zero rows, because HomeListAdapter
		// keeps its own empty list in that case.
		final List<ChildBean> childBeans=mGroupBean.getChildBeans();
		final HomeListAdapter adapter = new HomeListAdapter(childBeans);
		home_list.setAdapter(adapter);
		if (mGroupBean != null){
			if (mGroupBean.getDevInfo()!=null){
				home_list_devName.setText(mGroupBean.getDevInfo().getDevName());
			}
		}
		
		// Posting to the list moves the scan to a later main-thread turn, giving getView a chance
		// to register row images in imgs first. Rows with no registered image at scan time get no
		// preview.
		home_list.post(new Runnable() {
			@Override
			public void run() {
		new Thread(new Runnable() {				
			@Override
			public void run() {
				if (childBeans!=null) {
					for (int j = 0; j < childBeans.size(); j++) {
						CanvasChnInfo temp = new CanvasChnInfo(childBeans.get(j).getDevInfo());
						String imgPath = Utility.getIPCImg(temp);
						ImageView img = null;
						synchronized (imgs) {
							// A row that has not been bound yet (index past the end of imgs), or
							// whose slot was cleared when its view was recycled, yields null and
							// is skipped.
							if (j < imgs.size()) {
								img = imgs.get(j);
							}
						}
						if (img != null && imgPath!=null) {
							Message msg = new Message();
							msg.what = 1009;
							msg.obj = img;
							Bundle bd = new Bundle();
							// The key joins address and channel, e.g. address "a" and channel 2
							// give "a_2". The handler stores the image path under this key in
							// AcPreview.imgPaths.
							bd.putString("key", temp.devAddr+"_"+temp.devChn);
							bd.putString("jpgPath", imgPath);
							msg.setData(bd);
							handler.sendMessage(msg);
						}
					}
			}
			}
		}).start();
			}
		});
	}
	
	class HomeListAdapter extends BaseAdapter{
		/**
		 * Starts as an empty list, so a null argument leaves zero rows instead of failing in
		 * getCount.
		 */
		List<ChildBean> childs = new ArrayList<ChildBean>();
		HomeListAdapter(List<ChildBean> childs){
			if (childs != null){
				this.childs = childs;
			}
		}
		@Override
		public int getCount() {
			return childs.size();
		}

		@Override
		public Object getItem(int position) {
			return childs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ViewHodler vh;
			
			if (convertView==null) {
				view = LayoutInflater.from(getActivity()).inflate(R.layout.myhome_list_item, null);
				vh=new ViewHodler();
				
				//取出view里面的控件，方便以后的操作
				vh.videoIMG = (ImageView) view.findViewById(R.id.home_list_item_videoIMG);
				vh.tv_name = (TextView) view.findViewById(R.id.home_list_item_tv_name);
				vh.tv_pixel = (TextView) view.findViewById(R.id.home_list_item_tv_pixel);
				vh.videoIMG.setScaleType(ImageView.ScaleType.FIT_XY);
				
				view.setTag(vh);
			} else {
				view = convertView;
				vh = (ViewHodler) view.getTag();
			}
			ChildBean data = childs.get(position);
			vh.tv_name.setText(data.getName());
			final DevInfo devInfo=data.getDevInfo();
			final ViewHodler vh1 = vh;
			// A new thread starts on every getView, so scrolling that rebinds a row queries again.
			// The result goes to the TextView held now; if the row is recycled before it returns,
			// the text lands on whatever item the view shows by then.
			new Thread(new Runnable() {
				@Override
				public void run() {
					IPCEncodeInfo ipc = AllStreamParser.getDevChnEncodeInfo(devInfo.getDevSerial(),
                            devInfo.getPort(),
                            devInfo.getDevUsername(),
                            devInfo.getDevPassword(),
                            devInfo.getCurrentChannel(),
                            devInfo.getProtocalType());
					Message msg = new Message();
					msg.what = 1029;
					msg.obj = vh1.tv_pixel;
					Bundle bd = new Bundle();
					bd.putSerializable("ipc", ipc);
					msg.setData(bd);
					handler.sendMessage(msg);
				}
			}).start();
			
			// imgs holds each row's image at its position; a recycled image leaves its old slot.
			synchronized (imgs) {
				// Clearing first keeps each recycled ImageView registered under exactly one
				// position. E.g. a view moved from row 0 to row 7 leaves imgs[0] null and fills
				// imgs[7], padding with nulls while the list has fewer than 8 entries.
				for (int i = 0; i < imgs.size(); i++) {
					if (imgs.get(i) == vh.videoIMG) {
						imgs.set(i, null);
					}
				}
				while (imgs.size() <= position) {
					imgs.add(null);
				}
				imgs.set(position, vh.videoIMG);
			}
			return view;
		}
		
		class ViewHodler {
			ImageView videoIMG;
			TextView tv_name;
			TextView tv_pixel;
		}
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
	 * handleMessage runs there, so view updates need that thread to be the main thread.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 预览图加载
			case 1009:
				try {
					Bundle bd = msg.getData();
					String jpgPath = bd.getString("jpgPath");
					BitmapFactory.Options opt = new BitmapFactory.Options(); 
					// A sample size of 2 decodes at half width and half height, a quarter of the
					// pixels, e.g. 1280x720 becomes 640x360.
					opt.inSampleSize = 2;   
					Bitmap bitmap = null;
					if (jpgPath!=null) {
						FileInputStream in = new FileInputStream(jpgPath);
						try {
							bitmap = BitmapFactory.decodeStream(in, null, opt);
						} finally {
							try {
								in.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					// A missing file throws FileNotFoundException at the open above, skipping this
					// line, so neither the map nor the image changes. A file that fails to decode
					// still records its path and sets a null bitmap.
					AcPreview.imgPaths.put(bd.getString("key"), jpgPath);
					((ImageView)msg.obj).setImageBitmap(bitmap);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				break;
			// 分辨率信息
			case 1029:
				Bundle bd = msg.getData();
				IPCEncodeInfo ipc = (IPCEncodeInfo) bd.getSerializable("ipc");
				TextView tv = (TextView) msg.obj;
				if (ipc != null){
					// Shows pic_h with a "p" suffix, e.g. 1080 gives "  1080p".
					tv.setText("  "+ipc.pic_h+"p");
				}else {
					// A null result from the encode-info query shows the notfindpx string instead.
					tv.setText(mCtx.getResources().getString(R.string.notfindpx));
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
