/*
 * Drives the editor flow in Robolectric with native graphics. Each test starts MainActivity from
 * the package's launch intent, then follows the pick, the editor start and the save into
 * FolderActivity through the intents the shadows record. Helpers build the inputs by hand: a grey
 * JPEG returned as the pick result, gallery item clicks, and multi-pointer MotionEvents sent to
 * PhotoSorterView, whose dx, dy, scale and widget fields the tests read directly. Because
 * PhotoSorterActivity keeps its views in static fields, the checks read the editor that edit()
 * last opened.
 */
package com.gp.photo.face.changer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.widget.Gallery;
import android.widget.GridView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/** The start, the pick, the three galleries, the pinch widget and the save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

	private MainActivity activity;
	private ShadowActivity main;

	@Before
	public void start() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.gp.photo.face.changer");
		// Confirms that the manifest's launcher entry is MainActivity, so the tests start the app
		// the way the launcher does.
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		main = shadowOf(activity);
	}

	@Test
	public void folderButtonOpensSavedImages() {
		activity.findViewById(R.id.btn_folder).performClick();
		assertEquals(FolderActivity.class.getName(),
				main.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void cancelledPickChangesNothing() {
		// pick() has already taken the picker intent, so after a cancel with null data nothing
		// more may have been started.
		main.receiveResult(pick(), Activity.RESULT_CANCELED, null);
		assertNull(main.getNextStartedActivity());
	}

	@Test
	public void eachGalleryPutsItsTappedItemOnPhotoSorter() throws Exception {
		edit();
		tap(PhotoSorterActivity.galleryCrown, 2, R.drawable.crown_3);
		tap(PhotoSorterActivity.galleryGoggle, 0, R.drawable.goggle_1);
		tap(PhotoSorterActivity.galleryMustache, 4, R.drawable.moustaches_1);
	}

	@Test
	public void oneFingerDragsAndTwoFingersPinch() throws Exception {
		edit();
		tap(PhotoSorterActivity.galleryCrown, 0, R.drawable.crown_1);
		PhotoSorterView view = PhotoSorterActivity.photoSorter;
		touch(view, MotionEvent.ACTION_DOWN, 100, 100);
		touch(view, MotionEvent.ACTION_MOVE, 140, 130);
		touch(view, MotionEvent.ACTION_UP, 140, 130);
		// The one-finger move from (100, 100) to (140, 130) adds 40 to dx and 30 to dy.
		assertEquals(40, view.dx, 0.01);
		assertEquals(30, view.dy, 0.01);

		touch(view, MotionEvent.ACTION_DOWN, 60, 100);
		// The second finger goes down as pointer index 1, carried in the action's index bits (1 <<
		// 8).
		touch(view, MotionEvent.ACTION_POINTER_DOWN | 1 << 8, 60, 100, 240, 100);
		touch(view, MotionEvent.ACTION_MOVE, 50, 100, 270, 100);
		touch(view, MotionEvent.ACTION_MOVE, 0, 100, 330, 100);
		// The finger gap goes 180, 220, then 330, and scale ends at 330 / 220 = 1.5; with two
		// pointers down, dx and dy stay unchanged.
		assertEquals(1.5, view.scale, 0.01);
		// The finger left down after the pinch drags on from where it is.
		touch(view, MotionEvent.ACTION_POINTER_UP, 0, 100, 330, 100);
		touch(view, MotionEvent.ACTION_MOVE, 340, 100);
		// The POINTER_UP of index 0 set lastX to the remaining finger's 330, so the move to 340
		// adds 10, taking dx from 40 to 50.
		assertEquals(50, view.dx, 0.01);
	}

	@Test
	public void saveWritesTheEditedPhotoThatFolderActivityShows() throws Exception {
		// With storage mounted, save() writes under external storage, in the folder FolderActivity
		// lists.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PhotoSorterActivity editor = edit();
		tap(PhotoSorterActivity.galleryCrown, 0, R.drawable.crown_1);
		editor.findViewById(R.id.btn_save).performClick();

		Intent folder = shadowOf(editor).getNextStartedActivity();
		// FolderActivity is built from the intent the save button started, so its grid lists the
		// file that was just written.
		GridView grid = (GridView) Robolectric.buildActivity(FolderActivity.class, folder).setup()
				.get().findViewById(R.id.img_gridview);
		assertEquals(1, grid.getCount());
		Bitmap saved = BitmapFactory.decodeFile((String) grid.getItemAtPosition(0));
		// The JPEG has frame_layout's width because save() sizes its bitmap from the view it
		// draws.
		assertEquals(PhotoSorterActivity.frame_layout.getWidth(), saved.getWidth());
		int widget = PhotoSorterActivity.photoSorter.widget.getPixel(60, 40);
		int centre = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
		// No touch followed the tap, so the widget sits centred at scale 1 and the saved centre
		// should show crown_1's colour; a tolerance of 12 absorbs JPEG loss.
		assertEquals(Color.blue(widget), Color.blue(centre), 12);
		assertEquals(Color.red(widget), Color.red(centre), 12);
	}

	/**
	 * Returns the recorded ACTION_PICK intent, which receiveResult needs in order to route a
	 * result to MainActivity with its request code.
	 */
	private Intent pick() {
		activity.findViewById(R.id.btn_edit).performClick();
		Intent pick = main.getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
		return pick;
	}

	/** Picks a grey photo and opens the editor that MainActivity starts with it. */
	private PhotoSorterActivity edit() throws Exception {
		// Writes a 300 by 300 grey JPEG to the cache dir; its file URI is returned as the picker's
		// result.
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
		Bitmap grey = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		grey.eraseColor(Color.GRAY);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			grey.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		main.receiveResult(pick(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		Intent editor = main.getNextStartedActivity();
		// MainActivity must pass the picked URI unchanged as the editor's data.
		assertEquals(Uri.fromFile(photo), editor.getData());
		return Robolectric.buildActivity(PhotoSorterActivity.class, editor).setup().get();
	}

	private static void tap(Gallery gallery, int position, int drawable) {
		gallery.performItemClick(gallery.getSelectedView(), position, position);
		// photoSorter must still be inside frame_layout after a tap, since save draws
		// frame_layout.
		assertSame(PhotoSorterActivity.frame_layout, PhotoSorterActivity.photoSorter.getParent());
		Bitmap item = ((BitmapDrawable) gallery.getResources().getDrawable(drawable)).getBitmap();
		// The widget shown must match the drawable's bitmap pixel for pixel.
		assertTrue(item.sameAs(PhotoSorterActivity.photoSorter.widget));
	}

	private static void touch(PhotoSorterView view, int action, float... xy) {
		// xy holds one x, y pair per pointer, and pointer ids follow their index from 0.
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
		for (int i = 0; i < properties.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// All times are 0, pressure and size are 1, and the source is the touchscreen;
		// dispatchTouchEvent routes the event through the view as a real touch would be.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, properties.length, properties,
				coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
	}
}
