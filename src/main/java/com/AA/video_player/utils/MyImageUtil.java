package com.AA.video_player.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Video thumbnails, made off the main thread and kept in a memory cache keyed by path.
 */
public class MyImageUtil {

	private final LruCache<String, Bitmap> mCache;
	private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

	public MyImageUtil(Context context) {
		// An eighth of the heap, counted in kilobytes
		int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		mCache = new LruCache<String, Bitmap>(maxKb) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount() / 1024;
			}
		};
	}

	/**
	 * The view is tagged with the path, so a recycled row that meanwhile shows another video keeps
	 * its own thumbnail.
	 */
	public void loadImageLocalVideo(final String path, final ImageView image) {
		image.setTag(path);
		Bitmap cached = mCache.get(path);
		if (cached != null) {
			image.setImageBitmap(cached);
			return;
		}
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path,
						MediaStore.Video.Thumbnails.MINI_KIND);
				if (bitmap == null) {
					return;
				}
				mCache.put(path, bitmap);
				image.post(new Runnable() {
					@Override
					public void run() {
						if (path.equals(image.getTag())) {
							image.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}
}
