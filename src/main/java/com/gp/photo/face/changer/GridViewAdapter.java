package com.gp.photo.face.changer;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * One cell for each saved file in FolderActivity's grid, in the order of the arrays, showing a
 * thumbnail of the image.
 */
public class GridViewAdapter extends BaseAdapter {

	static final int THUMB = 100;

	private Context mContext;
	private String[] filePaths;
	private String[] fileNames;

	public GridViewAdapter(Context context, String[] filePaths, String[] fileNames) {
		mContext = context;
		this.filePaths = filePaths;
		this.fileNames = fileNames;
	}

	@Override
	public int getCount() {
		return filePaths.length;
	}

	@Override
	public Object getItem(int position) {
		return filePaths[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = convertView == null ? new ImageView(mContext)
				: (ImageView) convertView;
		imageView.setLayoutParams(new GridView.LayoutParams(THUMB, THUMB));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setContentDescription(fileNames[position]);

		// Decodes only every inSampleSize-th pixel, so the thumbnail is about THUMB wide.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePaths[position], options);
		options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / THUMB);
		options.inJustDecodeBounds = false;
		imageView.setImageBitmap(BitmapFactory.decodeFile(filePaths[position], options));
		return imageView;
	}
}
