/*
 * The launcher screen's two buttons both start other screens. The edit button asks the system
 * picker for an image, and onActivityResult forwards the picked URI to PhotoSorterActivity as
 * intent data. The folder button opens FolderActivity directly.
 */
package com.gp.photo.face.changer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

/**
 * The launcher screen: picks a photo to edit in PhotoSorterActivity, or opens the saved images.
 */
public class MainActivity extends Activity {

	/**
	 * Request code that onActivityResult checks, so results from any other request are ignored.
	 */
	static final int PICK_PHOTO = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		findViewById(R.id.btn_edit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_PICK on the external images collection returns the chosen image's URI in
				// the result Intent's data.
				startActivityForResult(new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PHOTO);
			}
		});
		findViewById(R.id.btn_folder).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, FolderActivity.class));
			}
		});
	}

	/** A cancelled pick returns no data and changes nothing. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// data is null on a cancel, so it is checked before getData(); the editor is started only
		// with a non-null URI to display.
		if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null
				&& data.getData() != null) {
			startActivity(new Intent(this, PhotoSorterActivity.class).setData(data.getData()));
		}
	}
}
