/*
 * Loads one picture off the UI thread: doInBackground opens the first URL and decodes it into a
 * Bitmap, and onPostExecute, back on the UI thread, puts it into the ImageView given at
 * construction.
 */
package com.tellador;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Fetches the image at the given URL and sets it on the ImageView.
 */
public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
	ImageView bmImage;

	public DownloadImageTask(ImageView bmImage) {
		this.bmImage = bmImage;
	}

	protected Bitmap doInBackground(String... urls) {
		Bitmap image = null;
		try {
			InputStream in = new URL(urls[0]).openStream();
			image = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e) {
			// Any failure, a malformed URL included, is logged and leaves image null, which
			// onPostExecute treats as nothing to show.
			Log.e("Image", "Error with " + urls[0] + ": " + e);
		}
		return image;
	}

	protected void onPostExecute(Bitmap result) {
		if (result != null)
			bmImage.setImageBitmap(result);
	}
}
