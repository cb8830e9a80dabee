/*
 * Creates one Volley request queue and one image loader when the process starts and keeps them in
 * static fields, which stay null until onCreate has run. The loader keeps up to 40 decoded bitmaps
 * in memory, counted by entry because sizeOf is not overridden, and evicts the least recently used
 * first.
 */
package cn.lorvaria.swordassist;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app-wide Volley request queue and the image loader that the list rows use.
 */
public class MainApplication extends Application {

	public static RequestQueue queue;

	public static IconLoader IMAGE_CACHE;

	@Override
	public void onCreate() {
		super.onCreate();
		queue = Volley.newRequestQueue(this);
		IMAGE_CACHE = new IconLoader(queue);
	}

	/**
	 * Loads images through the queue and keeps the last ones in memory.
	 */
	public static class IconLoader extends ImageLoader {

		public IconLoader(RequestQueue queue) {
			super(queue, new ImageLoader.ImageCache() {
				private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(40);

				@Override
				public Bitmap getBitmap(String url) {
					return cache.get(url);
				}

				@Override
				public void putBitmap(String url, Bitmap bitmap) {
					cache.put(url, bitmap);
				}
			});
		}

		/**
		 * The two zero resource ids set no placeholder or error image, so the view keeps what it
		 * showed until the bitmap arrives.
		 */
		public void get(String url, ImageView view) {
			get(url, ImageLoader.getImageListener(view, 0, 0));
		}
	}
}
