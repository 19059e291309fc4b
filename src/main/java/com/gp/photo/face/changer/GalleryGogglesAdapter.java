/*
 * Backs the goggles Gallery in PhotoSorterActivity with 32 drawable resources. getView draws each
 * one as a 90x30 image and also sets the item click listener on PhotoSorterActivity.galleryGoggle.
 * A click resolves the position to a drawable, hands its bitmap to photoSorter.setPinchWidget and
 * puts photoSorter back into frame_layout. Those static fields of PhotoSorterActivity must be
 * assigned before the Gallery asks for its first view.
 */
package com.gp.photo.face.changer;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

public class GalleryGogglesAdapter extends BaseAdapter {

	private Context mContext;

	/**
	 * Static and reassigned by each constructor, so getCount reflects whichever instance was built
	 * last.
	 */
	public static Integer[] goggles;

	public GalleryGogglesAdapter(Context context) {

		goggles = new Integer[] { R.drawable.goggle_1,
				R.drawable.goggle_2, R.drawable.goggle_3, R.drawable.goggle_4,
				R.drawable.goggle_5, R.drawable.goggle_6, R.drawable.goggle_7,
				R.drawable.goggle_8, R.drawable.goggle_9, R.drawable.goggle_10,
				R.drawable.goggle_11, R.drawable.goggle_12, R.drawable.goggle_13,
				R.drawable.goggle_14, R.drawable.goggle_15, R.drawable.goggle_16,
				R.drawable.goggle_17, R.drawable.goggle_18, R.drawable.goggle_19,
				R.drawable.goggle_20, R.drawable.goggle_21, R.drawable.goggle_22,
				R.drawable.goggle_23, R.drawable.goggle_24, R.drawable.goggle_25,
				R.drawable.goggle_26, R.drawable.goggle_27, R.drawable.goggle_28,
				R.drawable.goggle_29, R.drawable.goggle_30, R.drawable.goggle_31,
				R.drawable.goggle_32 };
		mContext = context;

	}

	@Override
	public View getDropDownView(int arg0, View arg1, ViewGroup arg2) {

		return null;
	}

	/**
	 * Observers are not kept, so the list is fixed once built and no change is ever reported to
	 * the Gallery.
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver arg0) {

	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver arg0) {

	}

	@Override
	public int getCount() {

		return goggles.length;
	}

	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;

	}

	int pos;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = new ImageView(mContext);

		imageView.setImageResource(goggles[position]);
		// Each cell is 90x30 pixels, and FIT_XY stretches the drawable to that box whatever its
		// own aspect ratio.
		imageView.setLayoutParams(new Gallery.LayoutParams(90, 30));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		pos = position;

		// Set again on every getView call; each listener does the same work, so the last one set
		// is the one that runs.
		PhotoSorterActivity.galleryGoggle
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {

						PhotoSorterActivity.frame_layout
								.removeView(PhotoSorterActivity.photoSorter);

						int pos = (Integer) getItem(position);

						int value = goggles[pos];
						// The cast holds only for bitmap-backed drawables; any other drawable type
						// raises ClassCastException here.
						Drawable d = v.getResources().getDrawable(value);
						Bitmap myLogo = ((BitmapDrawable) d).getBitmap();

						PhotoSorterActivity.photoSorter.setPinchWidget(myLogo);
						PhotoSorterActivity.frame_layout
								.addView(PhotoSorterActivity.photoSorter);

					}
				});

		return imageView;

	}

	@Override
	public int getItemViewType(int position) {

		return 0;
	}

	@Override
	public int getViewTypeCount() {

		return 0;
	}

	@Override
	public boolean hasStableIds() {

		return false;
	}

	@Override
	public boolean isEmpty() {

		return false;
	}

}
