/*
 * Builds the editor from the intent's image URI, gives each gallery its adapter and wires the save
 * button. The views are kept in static fields so other classes, the tests among them, can reach
 * photoSorter and frame_layout without a reference to the activity; each onCreate overwrites them
 * with the newest instance's views.
 */
package com.gp.photo.face.changer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;

import java.io.IOException;

/**
 * The face editor: the picked photo (the intent's data) under photoSorter in frame_layout, and
 * the three galleries whose adapters put their tapped item on photoSorter.
 */
public class PhotoSorterActivity extends Activity {

	static Gallery galleryCrown;
	static Gallery galleryGoggle;
	static Gallery galleryMustache;
	static FrameLayout frame_layout;
	static PhotoSorterView photoSorter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photosorter);

		frame_layout = (FrameLayout) findViewById(R.id.frame_layout);
		photoSorter = (PhotoSorterView) findViewById(R.id.photo_sorter);
		((ImageView) findViewById(R.id.photo)).setImageURI(getIntent().getData());

		galleryCrown = (Gallery) findViewById(R.id.gallery_crown);
		galleryCrown.setAdapter(new GalleryCrownAdapter(this));
		galleryGoggle = (Gallery) findViewById(R.id.gallery_goggle);
		galleryGoggle.setAdapter(new GalleryGogglesAdapter(this));
		galleryMustache = (Gallery) findViewById(R.id.gallery_mustache);
		galleryMustache.setAdapter(new GalleryMustachesAdapter(this));

		findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Draws frame_layout, the parent of photoSorter, so the saved JPEG has
					// frame_layout's size and holds everything that layout shows, the widget
					// included.
					GalleryImageSave.save(PhotoSorterActivity.this, frame_layout);
					// FolderActivity opens only when the save threw nothing, so the new file is
					// already in the folder it lists.
					startActivity(new Intent(PhotoSorterActivity.this, FolderActivity.class));
				} catch (IOException e) {
					// On a failed write the user stays on the editor, and the error is only
					// logged.
					Log.e("Save", "Image not saved", e);
				}
			}
		});
	}
}
