/*
 * Tests FolderActivity against files written straight into the folder it lists. Before each test,
 * external storage is marked mounted and FaceChanger/Saved is created under it, and image() writes
 * single-colour 400 by 400 JPEGs there. Each screen is opened as the user would, from
 * MainActivity's folder button. Dialogs are reached through ShadowDialog's latest dialog, so a
 * test chains the zoom dialog and then a confirm dialog identified by its question text. The
 * wallpaper tests read the result back from WallpaperManager after idling the main looper.
 */
package com.gp.photo.face.changer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The saved-images screen, opened from the main screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FolderActivityTest {

	private File folder;

	@Before
	public void mounted() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The name/folder form that GalleryImageSave.save writes into when storage is mounted.
		folder = new File(Environment.getExternalStorageDirectory(), "FaceChanger/Saved");
		folder.mkdirs();
	}

	@Test
	public void gridShowsEachSavedFileAndRequestsAds() throws Exception {
		File red = image(folder, "red.jpg", Color.RED);
		image(folder, "blue.jpg", Color.BLUE);
		FolderActivity activity = open();
		assertEquals(View.GONE, activity.findViewById(R.id.ll_nofav).getVisibility());
		GridView grid = (GridView) activity.findViewById(R.id.img_gridview);
		assertEquals(2, grid.getCount());
		// No grid order is assumed: the red file's position is found from the paths the grid
		// returns.
		int position = red.getPath().equals(grid.getItemAtPosition(0)) ? 0 : 1;
		Bitmap thumbnail = shown(grid.getChildAt(position));
		// A 400-wide file gives inSampleSize = 400 / 100 = 4, so it decodes to 100 wide, which is
		// THUMB.
		assertEquals(GridViewAdapter.THUMB, thumbnail.getWidth());
		// Red must be within 8 of 255 to allow for JPEG loss.
		assertEquals(255, Color.red(thumbnail.getPixel(50, 50)), 8);

		// Runs posted main-thread work, such as the interstitial's no-fill answer, before the logs
		// are checked.
		shadowOf(Looper.getMainLooper()).idle();
		// The banner logs this line in loadAd; the "Ad mob" line is expected from the screen once
		// the interstitial reports failure.
		assertTrue(logged("Ads", "banner requested, no ad served"));
		assertTrue(logged("Ad mob", "Ad Failed to Load..."));
	}

	@Test
	public void emptyOrUnlistableFolderShowsNoFavPanel() throws Exception {
		assertEquals(View.VISIBLE, open().findViewById(R.id.ll_nofav).getVisibility());
		// Putting a plain file where the folder was makes listing fail, and the screen must still
		// show the empty panel.
		assertTrue(folder.delete() && folder.createNewFile());
		assertEquals(View.VISIBLE, open().findViewById(R.id.ll_nofav).getVisibility());
	}

	@Test
	public void withoutStorageImagesComeFromAppPrivateFolder() throws Exception {
		// With storage removed, images come from the app-private dir in the name_folder form that
		// save uses in that case.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		image(RuntimeEnvironment.getApplication().getDir("FaceChanger_Saved", Context.MODE_PRIVATE),
				"a.jpg", 0);
		assertEquals(1, ((GridView) open().findViewById(R.id.img_gridview)).getCount());
	}

	@Test
	public void tapZoomsAndSharesTheImage() throws Exception {
		image(folder, "red.jpg", Color.RED);
		FolderActivity activity = open();
		Dialog zoom = zoom(activity);
		// The zoom shows the full 400-pixel image, not the thumbnail.
		assertEquals(400, shown(zoom.findViewById(R.id.imageView1)).getWidth());

		zoom.findViewById(R.id.img_share).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// Sharing goes through a chooser that wraps ACTION_SEND, and the stream is a MediaStore
		// content URI rather than a file URI.
		assertEquals(MediaStore.AUTHORITY, stream.getAuthority());
	}

	@Test
	public void deleteAsksFirstThenReopensWithoutTheFile() throws Exception {
		File red = image(folder, "red.jpg", Color.RED);
		FolderActivity activity = open();
		zoom(activity).findViewById(R.id.img_delete).performClick();
		Dialog confirm = confirm("Do You Want To Delete Image ?");
		confirm.findViewById(R.id.cencel1).performClick();
		assertTrue(red.exists());

		zoom(activity).findViewById(R.id.img_delete).performClick();
		// declineButton confirms the delete: the file goes, the screen finishes and reopens
		// FolderActivity, which then shows the empty panel.
		confirm("Do You Want To Delete Image ?").findViewById(R.id.declineButton).performClick();
		assertFalse(red.exists());
		assertTrue(activity.isFinishing());
		Intent reopen = shadowOf(activity).getNextStartedActivity();
		assertEquals(FolderActivity.class.getName(), reopen.getComponent().getClassName());
		assertEquals(View.VISIBLE, Robolectric.buildActivity(FolderActivity.class, reopen)
				.setup().get().findViewById(R.id.ll_nofav).getVisibility());
	}

	@Test
	public void wallpaperIsScreenSizedCopy() throws Exception {
		// With a desired size of 0 by 0, the wallpaper is the 320 by 470 copy itself, the size of
		// Robolectric's default display.
		Bitmap wallpaper = setWallpaper(0, 0);
		assertEquals(320, wallpaper.getWidth());
		assertEquals(470, wallpaper.getHeight());
		assertEquals("Set as a Wallpaper", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wallpaperIsDrawnIntoCentreOfDesiredSize() throws Exception {
		// The 320 by 470 copy is drawn at offset (340, 165) into a transparent 1000 by 800 bitmap,
		// so the corner has alpha 0 and the centre (500, 400) is red.
		Bitmap wallpaper = setWallpaper(1000, 800);
		assertEquals(1000, wallpaper.getWidth());
		assertEquals(0, Color.alpha(wallpaper.getPixel(10, 10)));
		assertEquals(255, Color.red(wallpaper.getPixel(500, 400)), 8);
	}

	@Test
	public void declinedWallpaperLeavesItAlone() throws Exception {
		image(folder, "red.jpg", Color.RED);
		zoom(open()).findViewById(R.id.setwallpaper).performClick();
		confirm("Set as Wallpaper ?").findViewById(R.id.cencel1).performClick();
		// Cancelling leaves WallpaperManager without a bitmap and shows no toast.
		assertNull(WallpaperManager.getInstance(RuntimeEnvironment.getApplication()).getBitmap());
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void failedWallpaperCopyIsReportedWithoutAsking() throws Exception {
		image(folder, "red.jpg", Color.RED);
		Dialog zoom = zoom(open());
		// A plain file put at the copy folder's path makes writing the copy fail; the real folder
		// is moved aside and restored in finally.
		File copies = new File("/sdcard/.Set Wallpaper");
		File kept = new File("/sdcard/.Set Wallpaper.kept");
		assertTrue(copies.renameTo(kept) && copies.createNewFile());
		try {
			zoom.findViewById(R.id.setwallpaper).performClick();
		} finally {
			copies.delete();
			kept.renameTo(copies);
		}
		// No confirm dialog opened, so the zoom dialog is still the latest, and the failure is
		// shown as a toast.
		assertEquals(zoom, ShadowDialog.getLatestDialog());
		assertEquals("Wallpaper could not be saved", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backOpensFreshMainScreen() {
		FolderActivity activity = open();
		// Back finishes this screen and starts a new MainActivity rather than just returning to
		// the earlier one.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertEquals(MainActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/** Opens the screen from the main screen's folder button. */
	private static FolderActivity open() {
		// Each call builds a new MainActivity, so open() does not depend on screens that a test
		// opened earlier.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn_folder).performClick();
		return Robolectric.buildActivity(FolderActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
	}

	private Bitmap setWallpaper(int desiredWidth, int desiredHeight) throws Exception {
		WallpaperManager manager = WallpaperManager.getInstance(RuntimeEnvironment.getApplication());
		// The size the wallpaper is fitted to, as the two wallpaper tests show.
		manager.suggestDesiredDimensions(desiredWidth, desiredHeight);
		image(folder, "red.jpg", Color.RED);
		FolderActivity activity = open();
		zoom(activity).findViewById(R.id.setwallpaper).performClick();
		// Before asking, the screen copies the image into /sdcard/.Set Wallpaper as activity.file,
		// 320 wide against the source's 400.
		assertEquals("/sdcard/.Set Wallpaper", activity.file.getParent());
		assertEquals(320, BitmapFactory.decodeFile(activity.file.getPath()).getWidth());
		confirm("Set as Wallpaper ?").findViewById(R.id.declineButton).performClick();
		// Runs any posted main-thread work before the wallpaper is read back.
		shadowOf(Looper.getMainLooper()).idle();
		return manager.getBitmap();
	}

	private static Dialog zoom(FolderActivity activity) {
		GridView grid = (GridView) activity.findViewById(R.id.img_gridview);
		// Clicks the first cell; the zoom dialog it opens is the latest one ShadowDialog has
		// recorded.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		return ShadowDialog.getLatestDialog();
	}

	private static Dialog confirm(String question) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The question in textDialog identifies which confirm dialog is open.
		assertEquals(question, ((TextView) dialog.findViewById(R.id.textDialog)).getText());
		return dialog;
	}

	private static Bitmap shown(View view) {
		return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
	}

	/**
	 * True if any log line for the tag has exactly this message.
	 */
	private static boolean logged(String tag, String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			if (item.msg.equals(message))
				return true;
		return false;
	}

	private static File image(File dir, String name, int color) throws Exception {
		// JPEG at quality 90 shifts the decoded colours slightly, which is why the colour checks
		// allow a tolerance.
		Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		File file = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}
}
