/*
 * Backs the crown Gallery in PhotoSorterActivity with 26 drawable resources, one 90x70 ImageView
 * per position. Each getView call also installs the item click listener on
 * PhotoSorterActivity.galleryCrown. That listener turns the chosen position into a drawable,
 * passes its bitmap to photoSorter.setPinchWidget and re-attaches photoSorter to frame_layout.
 * Those static fields must be set before the Gallery draws its first view.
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

public class GalleryCrownAdapter extends BaseAdapter {

	private Context mContext;

	/**
	 * Static and rebuilt by every constructor call, so all instances share one array; getCount and
	 * the click handler both read it.
	 */
	public static Integer[] crowns;

	public GalleryCrownAdapter(Context context) {

		crowns = new Integer[] { R.drawable.crown_1, R.drawable.crown_2,
				R.drawable.crown_3, R.drawable.crown_4, R.drawable.crown_5,
				R.drawable.crown_6, R.drawable.crown_7, R.drawable.crown_8,
				R.drawable.crown_9, R.drawable.crown_10, R.drawable.crown_11,
				R.drawable.crown_12, R.drawable.crown_13, R.drawable.crown_14,
				R.drawable.crown_15, R.drawable.crown_16, R.drawable.crown_17,
				R.drawable.crown_18, R.drawable.crown_19, R.drawable.crown_20,
				R.drawable.crown_21, R.drawable.crown_22, R.drawable.crown_23,
				R.drawable.crown_24, R.drawable.crown_25, R.drawable.crown_26 };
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

	@Override
	public int getCount() {

		return crowns.length;
	}

	/**
	 * Returns the position itself as an Integer; the click handler unboxes it back into an index
	 * into crowns.
	 */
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

		imageView.setImageResource(crowns[position]);
		imageView.setLayoutParams(new Gallery.LayoutParams(90, 70));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		pos = position;

		// Every getView call replaces the listener with an equal one, so whichever was set last
		// handles clicks.
		PhotoSorterActivity.galleryCrown
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {
						// photoSorter is removed before its widget changes and added back
						// afterwards; addView on a view that still has a parent throws
						// IllegalStateException.
						PhotoSorterActivity.frame_layout
								.removeView(PhotoSorterActivity.photoSorter);

						int pos = (Integer) getItem(position);

						int value = crowns[pos];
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
