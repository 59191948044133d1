package com.sk.ui.views.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.sk.util.SKLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Compresses images in the background: a file over MAX_BYTES or with a side over MAX_SIDE is
 * scaled down and saved as a JPEG in the cache dir; other files (and any that can't be read) keep
 * their path. The handler gets the resulting paths in the given order.
 */
public class CompressImagesTask extends AsyncTask<String, Void, ArrayList<String>> {
	private static final long MAX_BYTES = 200 * 1024;
	private static final int MAX_SIDE = 1280;
	private final ArrayList<String> filePaths;
	private final Context context;
	private ICompressImageTaskHandler handler;

	public interface ICompressImageTaskHandler {
		void onCompressed(ArrayList<String> filePaths);
	}

	public CompressImagesTask(ArrayList<String> filePaths, Context context) {
		this.filePaths = filePaths;
		this.context = context;
	}

	public void setHandler(ICompressImageTaskHandler handler) {
		this.handler = handler;
	}

	@Override
	protected ArrayList<String> doInBackground(String... params) {
		ArrayList<String> result = new ArrayList<>();
		for (String path : filePaths)
			result.add(compress(path));
		return result;
	}

	private String compress(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int side = Math.max(options.outWidth, options.outHeight);
		if (side <= 0 || (side <= MAX_SIDE && new File(path).length() <= MAX_BYTES))
			return path;
		options.inJustDecodeBounds = false;
		options.inSampleSize = 1;
		while (side / options.inSampleSize > MAX_SIDE)
			options.inSampleSize *= 2;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null)
			return path;
		File out = new File(context.getCacheDir(), "compress_" + System.nanoTime() + ".jpg");
		try (FileOutputStream os = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
			return out.getAbsolutePath();
		} catch (IOException e) {
			SKLogger.e(this, "compress " + path + " failed: " + e);
			return path;
		} finally {
			bitmap.recycle();
		}
	}

	@Override
	protected void onPostExecute(ArrayList<String> result) {
		if (handler != null)
			handler.onCompressed(result);
	}
}
