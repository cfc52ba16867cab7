package com.BeldaTro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Shows image files the app saved. Nothing is cached: a file name is reused for another product,
 * so the file is read again on every call.
 */
public class ImageLoader {
	private Context m_Context;

	public ImageLoader(Context context) {
		m_Context = context;
	}

	/**
	 * bLocalFile: strPath is a file on this device (the only source the app has). nSampleSize is
	 * the decode step (1 = full size). bFitWidth lets the view take the image's height at its
	 * width. A file that cannot be read clears the view, so a reused row shows no old image.
	 */
	public void DisplayImage(String strPath, boolean bLocalFile, ImageView imageView, int nSampleSize, boolean bFitWidth) {
		Bitmap bmp = null;
		if (bLocalFile && strPath != null) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inSampleSize = nSampleSize;
			bmp = BitmapFactory.decodeFile(strPath, opts);
		}

		if (bmp == null) {
			imageView.setImageDrawable(null);
			return;
		}

		if (bFitWidth)
			imageView.setAdjustViewBounds(true);
		imageView.setImageDrawable(new BitmapDrawable(m_Context.getResources(), bmp));
	}
}
