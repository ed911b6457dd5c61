/*
 * Loads images for ImageView widgets through three levels in turn: an in-memory LruCache keyed by
 * the file name without its extension, a copy on external storage under the given subdirectories,
 * and finally an HTTP GET. loadImage tags the view with the url and submits a LoadImageRunnable to
 * a ten-thread pool. The runnable walks cache, disk and network in that order, stores what it
 * found in the faster levels, and posts the result to the static handler. The callback runs only
 * while the view's tag still equals the url, so a view reused for another image ignores stale
 * results. All state, meaning the pool, the handler and the cache, is static and shared.
 */
package com.quavotec.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步从网络下载图片
 */
public class ImageLoad {

	private static final String TAG = "ImageLoad";
	/**
	 * Built with the no-argument constructor when the class is first loaded, so it posts to the
	 * Looper of whichever thread loads the class, and every showImage callback runs on that
	 * thread.
	 */
	private static Handler handler = new Handler();
	private static int[] screenSize = DispalyUtil.getScreenDispaly(); // 获取屏幕分辨率

	/**
	 * Ten worker threads run the load tasks and further requests wait in the pool's queue, so at
	 * most ten loads run at once.
	 */
	private static ExecutorService exec = null; // 固定大小的线程池
	static {
		exec = Executors.newFixedThreadPool(10);
	}
	/**
	 * Called on the handler's thread to put the bitmap into the view, and only when the view's tag
	 * still matches the requested url.
	 */
	public static interface DisplayImageListener {
		public void showImage(ImageView view, Bitmap bitmap);// 设置图片
	}

	/**
	 * Creates the cache lazily on first use. Capacity and sizeOf are both in bytes. With a 256 MB
	 * heap limit the cache holds 16 MB. A 1000x1000 ARGB_8888 bitmap counts 4000 row bytes times
	 * 1000 rows, which is 4,000,000 bytes, so four such bitmaps fit before the least recently used
	 * one is evicted.
	 */
	public static LruCache<String, Bitmap> getmBmpCache() {
		if (mBmpCache == null)
		{
			// Get max available VM memory, exceeding this amount will throw an
			// OutOfMemory exception.
			final int maxMemory = (int) (Runtime.getRuntime().maxMemory());

			// Use 1/16th of the available memory for this memory cache.
			final int cacheSize = maxMemory / 16;

			mBmpCache = new LruCache<String, Bitmap>(cacheSize)
			{
				@Override
				protected int sizeOf(String key, Bitmap bitmap)
				{
					// 通过这个方法,LruCache就可以通过你每次添加进缓存的数据,来计算当前缓存一个占用了多少内存
					return bitmap.getRowBytes() * bitmap.getHeight();
				}
			};
		}
		return mBmpCache;
	}

	private static LruCache<String, Bitmap> mBmpCache;

	/**
	 * Carries one request's arguments from loadImage to a pool thread; the fields are set once in
	 * the constructor and only read in run().
	 */
	private static class LoadImageRunnable implements Runnable {
		String url = "";
		DisplayImageListener listener;
		ImageView imageView = null;
		String[] directories = null;
		int inSampleSize;
		Bitmap.Config bitmapConfig;
		public LoadImageRunnable(ImageView imageView, String url,
				DisplayImageListener listener,int inSampleSize,Config bitmapConfig,
				String... directories) {
			this.imageView = imageView;
			this.url = url;
			this.listener = listener;
			this.inSampleSize = inSampleSize;
			this.bitmapConfig = bitmapConfig;
			this.directories = directories;
		}

		@Override
		public void run() {
			if (url != null && url.length() > 0) {
				Bitmap bmp = null;
				// The key is the last path segment with its extension, e.g. photo.png;
				// getBitmapFromCache strips the extension itself, so this still finds an entry
				// stored as photo.
				String key = url.substring(url.lastIndexOf("/") + 1,
						url.length());
				// 先从图片缓存中读取
				bmp = getBitmapFromCache(key);
				// On a memory miss, disk is tried before the network, so an image that was
				// downloaded earlier costs no request.
				if (bmp == null) {
					// 本地存贮中读取
					bmp = readBitmapFromLocal(url,inSampleSize,bitmapConfig,directories);
					if (bmp == null) {
						// 从网络下载图片
						bmp = loadBitmapFromNet(url,inSampleSize, bitmapConfig,directories);
						// loadBitmapFromNet has already written the download through
						// saveFileToDisk. On success the bitmap is written again below as a JPEG
						// under the same name.date and then cached by url, which addBitmapToCache
						// reduces to the same key.
						if (bmp == null) {
							Log.d(TAG, "图片从网络下载失败 url = " + url);
							// A failed download returns here, so the listener is never called and
							// the view keeps whatever it showed.
							return;
						} else {
							// 保存到本地SD卡
							saveBitmapToLocal(url, bmp,directories);
							Log.d(TAG, "图片从网络下载成功 url = " + url);

							// 存到图片缓存中
							addBitmapToCache(url, bmp);
						}
					} else {
						Log.d(TAG, "图片从本地磁盘读取成功  path = ");
						addBitmapToCache(key, bmp);
					}
				}

				if (listener != null && imageView != null) {
					if (listener != null) {
						// Copied to a final local so the posted Runnable can capture it.
						final Bitmap result = bmp;
						handler.post(new Runnable() {
							@Override
							public void run() {

								// A later loadImage call on the same view replaces its tag, so
								// only a result whose url still matches the tag is shown.
								if (url.equals(imageView.getTag())) {
									listener.showImage(imageView, result);
								}
							}
						});
					}
				}

			}
		}
	}

	/**
	 * 从本地文件中读取图片,如果有会返回图片,没有返回null。本地文件名为图片名去掉后缀再加上 .date，
	 * 例如 bg2345.jpg 保存到本地为 bg2345.date
	 * 
	 * @param url
	 * @param inSampleSize
	 *            缩小倍数
	 * @param inPreferredConfig
	 *            图片质量
	 * @param directories
	 *            以 / 分割 例如：如果目录为 /Android/resource/images/ 则directories的参数为
	 *            "Android" "resource" "images"，不能传null或者“”，否则会返回null
	 * @return 返回本地的Bitmap
	 */
	private static Bitmap readBitmapFromLocal(String url, int inSampleSize,
			Bitmap.Config inPreferredConfig, String... directories) {
		Bitmap bitmap = null;
		// 保证传递过来的参数url是正常的
		if (url != null && url.length() > 0) {
			// 保证外部存储设备已存在
			if (!android.os.Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED)) {
				Log.i(TAG, "readBitmapFromLocal    没有SD卡");
				return null;
			}
			// Builds the relative path one element at a time and checks that each prefix exists:
			// for "thislink","images" it checks /thislink/ and then /thislink/images/. A null or
			// empty directories array leaves the path as /, the storage root.
			String saveDirectoryPath = "/";
			if (directories != null) {
				for (int i = 0; i < directories.length; i++) {
					if (directories[i] != null
							&& directories[i].trim().length() > 0) {
						saveDirectoryPath += directories[i].trim() + "/";
						File file = new File(Environment
								.getExternalStorageDirectory(),
								saveDirectoryPath.trim());
						if (!file.exists()) {
							Log.i(TAG,
									"没有目录 :"
											+ Environment
													.getExternalStorageDirectory()
													.getAbsolutePath()
											+ saveDirectoryPath);
							return null;
						}
					} else {
						return null;
					}
				}
			}

			// Uses the same naming rule as saveBitmapToLocal, so that method's output is what gets
			// looked up here: photo.png and photo both become photo.date, and a.b.png becomes
			// a.b.date because only the last extension is cut.
			String name = url.trim();
			name = name.substring(name.lastIndexOf("/") + 1, name.length());
			// 处理.后缀
			String saveFileName = "";
			if (name.contains(".")) {
				saveFileName = name.substring(0, name.lastIndexOf("."));
				saveFileName += ".date";
			} else {
				saveFileName = name + ".date";
			}
			File file = new File(Environment.getExternalStorageDirectory()
					+ saveDirectoryPath, saveFileName);
			Log.d(TAG, "从本地地址中读取文件：" + file.getAbsolutePath());
			if (file.exists()) {
				Log.d(TAG, "文件：" + saveFileName + "存在");
				// A non-positive inSampleSize is treated as 1, meaning full resolution; the two
				// branches differ only in that value.
				if (inSampleSize > 0) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inPreferredConfig = inPreferredConfig;
					options.inSampleSize = inSampleSize;
					options.inJustDecodeBounds = false;
					// 主要是内存不足的时候，在内存释放空间的时候，会回收这个Bitmap所占用的空间。
					options.inPurgeable = true;
					bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(),
							options);
					if (bitmap != null) {
						Log.d(TAG, "从本地地址中读取文件--成功：" + saveFileName);
					} else {
						Log.d(TAG, "从本地地址中读取文件--失败：" + saveFileName);
					}
				} else {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inPreferredConfig = inPreferredConfig;
					options.inSampleSize = 1;
					options.inJustDecodeBounds = false;
					// 主要是内存不足的时候，在内存释放空间的时候，会回收这个Bitmap所占用的空间。
					options.inPurgeable = true;
					bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(),
							options);

					if (bitmap != null) {
						Log.d(TAG, "从本地地址中读取文件--成功：" + saveFileName);
					} else {
						Log.d(TAG, "从本地地址中读取文件--失败：" + saveFileName);
					}
				}
			} else {
				Log.d(TAG, "文件：" + saveFileName + "不存在");
			}

		}
		return bitmap;
	}

	/**
	 * 从网络下载一个图片并且返回这个Bitmap，同时会保存到本地磁盘
	 * 
	 * @param imageUrl
	 *            网络地址
	 * @param inSampleSize
	 *            显示时压缩倍数
	 * @param inPreferredConfig
	 *            图片质量
	 * @param dire
	 *            以"/" 分割 不能传null或者“”，否则会返回null 例如：如果目录为
	 *            /Android/resource/images/ 则dire的参数为 "Android" "resource"
	 *            "images"
	 * @return 返回下载的Bitmap
	 */
	public static Bitmap loadBitmapFromNet(String imageUrl, int inSampleSize,
			Bitmap.Config inPreferredConfig, String... dire) {

		Bitmap bitmap = null;

		if (imageUrl == null || imageUrl.length() <= 0) {
			Log.d(TAG, "图片网络地址为null 或者网络地址长度为0");
			return bitmap;
		}

		HttpURLConnection conn = null;
		// Only a 200 response is decoded. Any other code, a malformed url or an IOException is
		// logged and null is returned, and the finally block disconnects in every case.
		try {
			URL url = new URL(imageUrl);

			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setRequestMethod("GET");
			if (conn.getResponseCode() == 200) {
				InputStream inputStream = conn.getInputStream();
				Log.d(TAG, "loadBitmapFromNet 图片从网络下载成功  url = " + imageUrl);
				// saveFileToDisk reads the response to its end. It returns an absolute path on
				// success and "" when external storage is not mounted, in which case the stream is
				// left unread and decoded directly below. It returns null on bad arguments or a
				// write failure.
				String savedPath = saveFileToDisk(inputStream, imageUrl, dire);
				if (savedPath != null && savedPath.length() > 0) {
					// The download was consumed by saving, so decode from the saved file.
					inputStream.close();
					inputStream = new FileInputStream(savedPath);
				}
				// As in readBitmapFromLocal, a sample size of 0 or less decodes at 1, full size. A
				// value of 2 halves each side and so quarters the memory.
				if (inSampleSize > 0) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = inSampleSize;
					options.inJustDecodeBounds = false;
					// 主要是内存不足的时候，在内存释放空间的时候，会回收这个Bitmap所占用的空间。
					options.inPurgeable = true;
					// The decoder will attempt to create a bitmap in this
					// format.
					options.inPreferredConfig = inPreferredConfig;
					bitmap = BitmapFactory
							.decodeStream(inputStream, null, options);
					inputStream.close();
					conn.disconnect();

				} else {

					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = 1;
					options.inJustDecodeBounds = false;
					// The decoder will attempt to create a bitmap in this
					// format.
					options.inPreferredConfig = inPreferredConfig;
					// 主要是内存不足的时候，在内存释放空间的时候，会回收这个Bitmap所占用的空间。
					options.inPurgeable = true;
					bitmap = BitmapFactory
							.decodeStream(inputStream, null, options);
					inputStream.close();
					conn.disconnect();
				}

			} else {
				Log.d(TAG, "loadBitmapFromNet 图片从网络下载失败"
						+ " conn.getResponseCode() = " + conn.getResponseCode()
						+ " url = " + imageUrl);
			}

		} catch (MalformedURLException e) {
			Log.d(TAG, "loadBitmapFromNet MalformedURLException 图片解析失败 e "
					+ e.toString() + " url = " + imageUrl);
			e.printStackTrace();
		} catch (IOException e) {
			Log.d(TAG, "loadBitmapFromNet IOException 图片解析失败 e " + e.toString()
					+ " url = " + imageUrl);
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return bitmap;
	}

	/**
	 * 传入矢量图片的资源id,返回Bitmap
	 * 
	 * @param context
	 *            上下文
	 * @param drawableId
	 *            矢量图片的id
	 * @return 返回Bitmap
	 */
	public static Bitmap getBitmapFromVectorDrawable(Context context,
			int drawableId) {
		Drawable drawable;
		Bitmap bitmap ;
		// From API 21 on, the drawable is drawn into an ARGB_8888 bitmap at its intrinsic size.
		// Below it, decodeResource is used.
		if (Build.VERSION.SDK_INT >= 21) {
			drawable = context.getDrawable(drawableId);
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight(), Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			// The bounds span the whole canvas, so the drawable is rendered at exactly its
			// intrinsic width and height.
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
		} else {
			bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
		}

		return bitmap;
	}

	/**
	 * 在线程池中加载图片
	 * 
	 * @param url
	 *            图片网络地址
	 * @param imageView
	 *            要显示的控件
	 * @param listener
	 *            设置显示图片的回调
	 * @param inSampleSize
	 *            缩小倍数
	 * @param bitmapConfig
	 *            图片质量
	 * @param dire
	 *            本地缓存目录
	 */
	public static void loadImage(String url, ImageView imageView,
			DisplayImageListener listener,int inSampleSize,Bitmap.Config bitmapConfig,
			String... dire) {
		// The tag is set before submission so that any earlier task still running for this view
		// sees a different tag and drops its result.
		if (imageView != null && url != null) {
			imageView.setTag(url);
		}

		// No memory lookup happens here; run() checks the cache on the pool thread. A null
		// imageView still loads and caches the image, but no callback is posted.
		LoadImageRunnable task = new LoadImageRunnable(imageView, url,
				listener,inSampleSize,bitmapConfig, dire);
		exec.submit(task);
	}

	/**
	 * 加载图片，默认缓存目录为 thislink/images
	 * 
	 * @param url
	 *            图片网络地址
	 * @param imageView
	 *            要显示的控件
	 * @param listener
	 *            设置显示图片的回调
	 */
	public static void loadImage(final String url, ImageView imageView,
			DisplayImageListener listener) {
		if (imageView != null && url != null) {
			imageView.setTag(url);
		}

		// Unlike the six-argument form, a memory hit is shown at once on the calling thread
		// through setImageBitmap, and the listener is not called.
		Bitmap bitmap = getBitmapFromCache(url);
		if (bitmap != null && imageView != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		String[] dire = new String[] { "thislink", "images" };
		// A miss goes to the pool with sample size 0 (full size), ARGB_8888 and the
		// thislink/images directory.
		LoadImageRunnable task = new LoadImageRunnable(imageView, url,
				listener,0,Config.ARGB_8888, dire);
		exec.submit(task);
	}

	/**
	 * 把网络中的图片保存到本地，保存文件夹为字符串创建的子目录
	 * 
	 * @param source
	 *            网络图片的输入流
	 * @param url
	 *            网络图片地址
	 * @param dirs
	 *            保存在本地的文件夹 以/分割 例如：如果目录为 /Android/resource/images/
	 *            则directories的参数为 "Android" "resource" "images"
	 * @return 返回保存文件的绝对路径, 传入参数不对时，返回null
	 */
	private static String saveFileToDisk(InputStream source, String url,
			String... dirs) {
		if (source == null || url == null || url.length() <= 0) {
			return null;
		}
		// 保证外部存储设备已存在
		if (!android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			Log.i(TAG, "saveBitmapToLocal    没有SD卡");
			return "";
		}
		String filePath = FileUtil.createDir(dirs);
		if (filePath == null) {
			return null;
		}
		File dir = new File(filePath);
		String name = url.substring(url.lastIndexOf("/") + 1, url.length());
		Log.d(TAG, "aaaaaa  22222222");
		// SVG files keep their name, while other names lose their last extension and gain .date.
		// So icon.svg stays icon.svg, photo.png becomes photo.date, and icon.Svg becomes
		// icon.date, since only .svg and .SVG match.
		if (name.endsWith(".svg") || name.endsWith(".SVG")) {
			// svg 文件保留原文件名
		} else if (name.contains(".")) {
			name = name.substring(0, name.lastIndexOf("."));
			name += ".date";
			Log.d(TAG, "aaaaaa  333333333333");
		} else {
			name = name + ".date";
			Log.d(TAG, "aaaaaa  4444444444444");
		}

		File file = new File(dir, name);
		FileOutputStream output = null;
		try {
			output = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int readResult;
			// Copies in 1 KB chunks until read returns -1; the stream is consumed by this, so a
			// caller cannot decode it afterwards.
			while ((readResult = source.read(buffer)) != -1) {
				output.write(buffer, 0, readResult);
			}
			Log.d(TAG, "aaaaaa  55555555555");
			output.close();
			String picPath = file.getAbsolutePath();
			Log.d(TAG, "图片绝对地址 " + picPath);
			return picPath;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.d(TAG, "aaaaaa  66666666666");
		} catch (IOException e) {
			e.printStackTrace();
			Log.d(TAG, "aaaaaa  7777777777777");
		} finally {
			// Closing in finally covers an exception thrown mid-copy; after the normal close
			// above, this second close has no further effect.
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}


	/**
	 * Downloads with the same GET and 10-second connect timeout as loadBitmapFromNet and writes
	 * the bytes through saveFileToDisk without decoding. A non-200 response writes nothing, and
	 * exceptions are only logged.
	 */
	public static String loadFileToSDCard(String imageUrl, String... dire) {

		HttpURLConnection conn  = null;
		try {
			if (imageUrl == null || imageUrl.length() <= 0) {
				Log.d(TAG, "图片网络地址为null 或者网络地址长度为0");
				return null;
			}

			URL url = new URL(imageUrl);

			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setRequestMethod("GET");
			if (conn.getResponseCode() == 200) {
				InputStream inputStream = conn.getInputStream();
				Log.d(TAG, "aaaaaa  1111111111111");
				saveFileToDisk(inputStream, imageUrl, dire);
				Log.d(TAG, "aaaaaa  9999999999");
				inputStream.close();
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
			Log.d(TAG, "aaaaaa  rrrrrrrrrrrr");
		} catch (IOException e) {
			e.printStackTrace();
			Log.d(TAG, "aaaaaa  ttttttttttttttttt");
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return null;
	}

	/**
	 * 按指定的宽和高计算图片的压缩倍数
	 * 
	 * @param options
	 *            图片的一些信息,主要包含图片大小
	 * @param reqWidth
	 *            指定达到的宽度
	 * @param reqHeight
	 *            指定达到的高度
	 * @return
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		int inSampleSize = 1;
		options.inJustDecodeBounds = true;
		final int height = options.outHeight;
		final int width = options.outWidth;

		// The options must already carry outWidth and outHeight from a bounds-only decode. The
		// factor doubles while both halved sides, divided by it, stay above the request. For
		// 4000x3000 and 500x500 the halves are 2000x1500, giving 2 and then 4; 2000/4 = 500 is not
		// above 500, so 4 is returned and the decode is 1000x750. An image that fits both limits
		// returns 1.
		if (height > reqHeight || width > reqWidth) {
			int halfHeight = height / 2;
			int halfWidth = width / 2;
			while ((halfHeight / inSampleSize) > reqHeight
					&& (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}
		Log.d(TAG, "calculateInSampleSize = " + inSampleSize);
		return inSampleSize;
	}

	/**
	 * 从内存中获取图片。key 取地址最后的图片名并去掉后缀
	 * 
	 * @param key
	 *            例如：图片地址最后为 bg2345.jpg，将会把 bg2345 作为key
	 * @return
	 */
	public static Bitmap getBitmapFromCache(String key) {
		if (key == null || key.length() <= 0) {
			return null;
		}
		// Accepts a full url or a bare name. The path is dropped and then everything from the
		// first dot, so x/photo.v2.png maps to photo. A name starting with a dot, such as .png,
		// yields an empty key and returns null.
		if (key.contains("/")) {
			key = key.substring(key.lastIndexOf("/") + 1, key.length());
		}
		if (key.contains(".")) {
			key = key.substring(0, key.indexOf("."));
		}
		if (key.length() < 1) {
			return null;
		}
		Bitmap bmp = getmBmpCache().get(key);
		if (bmp != null) {
			Log.i(TAG, "从缓存获取图片成功  " + key);
		} else {
			Log.i(TAG, "从缓存获取图片失败 " + key);
		}
		return bmp;
	}

	/**
	 * 添加到图片缓存，key为图片的网络地址最后的图片名
	 */
	public static void addBitmapToCache(String url, Bitmap bmp) {
		if (bmp == null || url == null) {
			Log.i(TAG, url + "添加到缓存失败  bmp == null || key == null");
			return;
		}
		String key = "";
		// Derives the key the same way getBitmapFromCache does, so passing either the url or the
		// file name stores under the same entry, e.g. photo.
		key = url.substring(url.lastIndexOf("/") + 1, url.length());
		// 与 getBitmapFromCache 一致，去掉后缀作为key
		if (key.contains(".")) {
			key = key.substring(0, key.indexOf("."));
		}
		// LruCache.put returns the bitmap previously stored under this key, or null when the key
		// is new.
		Bitmap cahceBmp = getmBmpCache().put(key, bmp);
		if (cahceBmp != null) {
			Log.i(TAG, "添加图片到缓存成功  " + key);
		} else {
			Log.i(TAG, "添加图片到缓存失败  " + key);
		}
	}



	/**
	 * 把Bitmap以JPEG格式保存到本地，文件名为图片名去掉后缀再加上 .date
	 * 
	 * @param url
	 *            图片地址
	 * @param source
	 *            要保存的源Bitmap
	 * @param fileFolders
	 *            保存目录，例如 "Android" "resource" "images"
	 * @return 返回保存到本地的文件路径；参数不对或没有SD卡时返回""，创建目录失败时返回null
	 */
	public static String saveBitmapToLocal(final String url,
			final Bitmap source, String... fileFolders) {
		if (url == null || url.length() <= 0) {
			Log.i(TAG, "图片地址为null或者长度为0");
			return "";
		}
		if (source == null) {
			Log.i(TAG, "saveBitmapToLocal    source图片为null");
			return "";
		}
		// 保证外部存储设备已存在
		if (!android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			Log.i(TAG, "saveBitmapToLocal    没有SD卡");
			return "";
		}
		String filePath = FileUtil.createDir(fileFolders);

		if (filePath == null) {
			return null;
		}
		File dir = new File(filePath);
		String name = url.substring(url.lastIndexOf("/") + 1, url.length());
		// 处理.后缀
		String saveFileName = "";
		if (name.contains(".")) {
			saveFileName = name.substring(0, name.lastIndexOf("."));
			saveFileName += ".date";
		} else {
			saveFileName = name + ".date";
		}
		File file = new File(dir, saveFileName);
		Log.d(TAG, "图片绝对地址 " + file.getAbsolutePath());
		// 保存图片
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// The bitmap is re-encoded as JPEG at quality 100 whatever format it was downloaded
			// in, under the same name.date that readBitmapFromLocal looks for.
			source.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
			Log.i(TAG, "图片" + (saveFileName) + "成功保存到SD卡");
		} catch (IOException e) {
			Log.i(TAG, "图片" + (saveFileName) + "保存到SD卡失败");
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
					out = null;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file.getAbsolutePath();
	}
}
