/*
 * Backs the moustache Gallery in PhotoSorterActivity with 34 drawable resources: four beard images
 * followed by thirty moustaches. Each view is a 120x50 image. getView also sets the click listener
 * on PhotoSorterActivity.galleryMustache, which maps the clicked position to its drawable, passes
 * the bitmap to photoSorter.setPinchWidget and re-adds photoSorter to frame_layout. The static
 * moustaches array is rebuilt by each constructor and read by getCount, getView and the click
 * handler.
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

public class GalleryMustachesAdapter extends BaseAdapter {

	private Context mContext;

	public static Integer[] moustaches;

	public GalleryMustachesAdapter(Context context) {

		// The order fixes the positions: 0 to 3 are beared_1 to beared_4 and 4 is moustaches_1, so
		// any position p of 4 or more shows moustaches_(p-3), for example 33 shows moustaches_30.
		moustaches = new Integer[] { R.drawable.beared_1,
				R.drawable.beared_2, R.drawable.beared_3, R.drawable.beared_4,
				R.drawable.moustaches_1, R.drawable.moustaches_2,
				R.drawable.moustaches_3, R.drawable.moustaches_4,
				R.drawable.moustaches_5, R.drawable.moustaches_6,
				R.drawable.moustaches_7, R.drawable.moustaches_8,
				R.drawable.moustaches_9, R.drawable.moustaches_10,
				R.drawable.moustaches_11, R.drawable.moustaches_12,
				R.drawable.moustaches_13, R.drawable.moustaches_14,
				R.drawable.moustaches_15, R.drawable.moustaches_16,
				R.drawable.moustaches_17, R.drawable.moustaches_18,
				R.drawable.moustaches_19, R.drawable.moustaches_20,
				R.drawable.moustaches_21, R.drawable.moustaches_22,
				R.drawable.moustaches_23, R.drawable.moustaches_24,
				R.drawable.moustaches_25, R.drawable.moustaches_26,
				R.drawable.moustaches_27, R.drawable.moustaches_28,
				R.drawable.moustaches_29, R.drawable.moustaches_30 };
		mContext = context;

	}

	@Override
	public View getDropDownView(int arg0, View arg1, ViewGroup arg2) {

		return null;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver arg0) {

	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver arg0) {

	}

	/**
	 * Counts the static array, so it reflects whichever constructor ran last.
	 */
	@Override
	public int getCount() {

		return moustaches.length;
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
		// A fresh ImageView is built on every call and convertView is not reused.
		ImageView imageView = new ImageView(mContext);

		imageView.setImageResource(moustaches[position]);
		imageView.setLayoutParams(new Gallery.LayoutParams(120, 50));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		pos = position;

		// Replaced on every getView call with an equal listener, so only the most recent one is
		// attached.
		PhotoSorterActivity.galleryMustache
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {

						PhotoSorterActivity.frame_layout
								.removeView(PhotoSorterActivity.photoSorter);

						// getItem hands back the position, so this pos equals position and indexes
						// moustaches directly; it shadows the field pos.
						int pos = (Integer) getItem(position);

						int value = moustaches[pos];
						// The cast holds only for bitmap-backed drawables; another drawable type
						// would raise ClassCastException.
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
