/*
 * Lists the image files of one folder in a grid and, on a tap, opens a full-screen dialog to
 * share, delete or set that image as wallpaper. onCreate loads ads, makes sure a hidden folder on
 * the sdcard exists, picks the folder to show, fills two parallel path and name arrays and hands
 * them to GridViewAdapter. A grid position is then used directly as an index into FilePathStrings.
 * The wallpaper path runs across three methods that share the fields file and wallpaperManager:
 * the click handler writes a scaled JPEG and sets both, SetWallpaper asks for confirmation, and
 * applyWallpaperFromFile reads the file back.
 */
package com.gp.photo.face.changer;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

public class FolderActivity extends Activity {
	File myFolder;

	/**
	 * Empty arrays up front keep the grid and the empty-folder check working when destination is
	 * not a directory and the listing block below is skipped.
	 */
	private String[] FilePathStrings = new String[0];
	private String[] FileNameStrings = new String[0];
	private File[] listFile = new File[0];
	/**
	 * Static so that SetTEXTNOFAV can reach it; it only holds a view between onCreate assigning it
	 * and onDestroy clearing it.
	 */
	static LinearLayout txt_nofav;

	boolean isPresent;
	File destination;
	GridViewAdapter adapter;

	GridView gv;

	InterstitialAd admob_interstitial;
	AdRequest interstial_adRequest;
	AdView admob_banner_view_bottom;
	AdRequest banner_adRequest;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.folderactivity);
		LoadAd();
		// The set-wallpaper handler writes its JPEGs here, while the grid itself is filled from
		// destination.
		myFolder = new File("/sdcard/.Set Wallpaper");
		if (myFolder.exists()) {

			Log.d("", "FOLDER EXISTS");
		} else {
			// mkdir creates only the last path segment; if it fails, onCreate stops with a
			// RuntimeException before any view is wired up.
			if (myFolder.mkdir() == false) {
				throw new RuntimeException("File Error in writing new folder");
			}
		}
		txt_nofav = (LinearLayout) findViewById(R.id.ll_nofav);

		// With external storage mounted, images come from account_name/folder_name on it.
		// Otherwise they come from an app-private directory made by getDir.
		isPresent = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (isPresent) {
			destination = new File(Environment.getExternalStorageDirectory()
					+ "/" + getString(R.string.account_name) + "/"
					+ getString(R.string.folder_name));

			if (!destination.exists()) {

				destination.mkdirs();
			}

		} else {

			destination = getDir(
					getString(R.string.account_name) + "_"
							+ getString(R.string.folder_name), Context.MODE_PRIVATE);

		}

		if (destination.isDirectory()) {
			Log.i("in if of isdirectory", "if");

			listFile = destination.listFiles();
			// listFiles gives null when the folder cannot be read; it then shows as empty.
			if (listFile == null)
				listFile = new File[0];

			// Create a String array for FilePathStrings
			FilePathStrings = new String[listFile.length];

			// Create a String array for FileNameStrings
			FileNameStrings = new String[listFile.length];
			// Both arrays share the index i, so FileNameStrings[i] always names the file at
			// FilePathStrings[i].
			for (int i = 0; i < listFile.length; i++) {
				// Get the path of the image file
				FilePathStrings[i] = listFile[i].getAbsolutePath();
				// Get the name image file
				FileNameStrings[i] = listFile[i].getName();

			}

		}
		// An unreadable folder, a missing directory and an empty one all leave listFile with
		// length 0, so all three show the no-images panel.
		if (listFile.length == 0) {
			Log.i("empty", "asdfasdf");
			SetTEXTNOFAV();
		}

		gv = (GridView) findViewById(R.id.img_gridview);
		// The adapter gets the same arrays that zoomImage indexes later, so a grid position must
		// equal the array index of its file.
		adapter = new GridViewAdapter(FolderActivity.this, FilePathStrings,
				FileNameStrings);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				zoomImage(position);
			}
		});
	}

	private void zoomImage(final int position) {
		final Dialog dialog = new Dialog(FolderActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		dialog.setContentView(R.layout.image_zoomdialog);

		ImageView imageview = (ImageView) dialog.findViewById(R.id.imageView1);

		// decodeFile returns null when the file cannot be decoded; this one bitmap is captured by
		// the share and wallpaper handlers, so both act on the image as it was when the dialog
		// opened.
		final Bitmap bmp = BitmapFactory.decodeFile(FilePathStrings[position]);

		imageview.setImageBitmap(bmp);

		dialog.show();
		ImageView share = (ImageView) dialog.findViewById(R.id.img_share);
		final ImageView setwallpaper = (ImageView) dialog
				.findViewById(R.id.setwallpaper);

		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Each share inserts the bitmap into MediaStore again through getImageUri and
				// sends the content URI that comes back.
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("image/jpeg");
				sharingIntent
						.putExtra(
								android.content.Intent.EXTRA_STREAM,
								getImageUri(
										FolderActivity.this.getApplicationContext(),
										bmp));
				startActivity(Intent.createChooser(sharingIntent,
						"Share image using"));

			}
		});

		ImageView delete = (ImageView) dialog.findViewById(R.id.img_delete);

		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				final Dialog dialog = new Dialog(FolderActivity.this,
						R.style.customDialogStyle);
				dialog.setContentView(R.layout.custom);
				TextView txt = (TextView) dialog.findViewById(R.id.textDialog);
				txt.setText("Do You Want To Delete Image ?");
				dialog.show();

				// In this dialog the button with id declineButton carries out the delete and
				// cencel1 only closes the dialog.
				ImageButton declineButton = (ImageButton) dialog
						.findViewById(R.id.declineButton);

				ImageButton cancel1 = (ImageButton) dialog
						.findViewById(R.id.cencel1);

				declineButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// The result of delete is not checked; instead the screen restarts with
						// its own intent, so onCreate rebuilds the arrays from whatever is left in
						// the folder.
						File file = new File(FilePathStrings[position]);
						file.delete();
						adapter.notifyDataSetChanged();
						gv.setAdapter(adapter);
						Intent intent = getIntent();
						finish();
						startActivity(intent);
						dialog.dismiss();

					}
				});

				cancel1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						dialog.dismiss();
					}
				});

			}
		});
		setwallpaper.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The bitmap is stretched to exactly the display size without keeping its aspect
				// ratio: on a 1080x1920 display a 500x500 image becomes 1080x1920.
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				int dmHeight = dm.heightPixels;
				int dmWidth = dm.widthPixels;

				Bitmap sc = Bitmap.createScaledBitmap(bmp, dmWidth, dmHeight,
						true);

				SCREENSHOTS_LOCATIONS = (Environment
						.getExternalStorageDirectory().toString()
						+ "/DCIM/Camera/" + getString(R.string.folder_name));
				// mkdirs recreates myFolder if it was removed after onCreate checked it.
				File myDir = new File("" + myFolder);
				myDir.mkdirs();
				// nextInt(10000) gives 0 to 9999, for example Image-4821.jpg; an existing file
				// with that name is deleted first, so a later save can replace an earlier one.
				Random generator = new Random();
				int n = 10000;
				n = generator.nextInt(n);
				String fname = "Image-" + n + ".jpg";
				// Kept in a field so that SetWallpaper's confirm button later reads this exact
				// JPEG.
				file = new File(myDir, fname);
				if (file.exists())
					file.delete();
				try {
					FileOutputStream out = new FileOutputStream(file);
					// Written at JPEG quality 90; applyWallpaperFromFile decodes this file again
					// instead of reusing sc.
					sc.compress(Bitmap.CompressFormat.JPEG, 90, out);
					out.flush();
					out.close();

					// wallpaperManager is assigned, and the confirmation shown, only after the JPEG
					// is written without an exception.
					wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
					SetWallpaper();

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(FolderActivity.this, "Wallpaper could not be saved",
							Toast.LENGTH_SHORT).show();
				}

			}
		});

		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}

	String SCREENSHOTS_LOCATIONS;
	/**
	 * Assigned only after the JPEG is written; applyWallpaperFromFile calls it without a null
	 * check, so SetWallpaper must only be reached from that handler.
	 */
	WallpaperManager wallpaperManager;
	
	File file;

	/**
	 * Asks for confirmation before changing the wallpaper; the button with id declineButton
	 * applies the JPEG held in file, and cencel1 only closes the dialog.
	 */
	private void SetWallpaper() {

		final Dialog dialog = new Dialog(FolderActivity.this,
				R.style.customDialogStyle);
		dialog.setContentView(R.layout.custom);
		TextView txt = (TextView) dialog.findViewById(R.id.textDialog);
		txt.setText("Set as Wallpaper ?");
		dialog.show();

		ImageButton declineButton = (ImageButton) dialog
				.findViewById(R.id.declineButton);

		ImageButton cancel1 = (ImageButton) dialog.findViewById(R.id.cencel1);

		declineButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				applyWallpaperFromFile(file);
				dialog.dismiss();

			}
		});

		cancel1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});

	}

	/**
	 * Decodes the saved JPEG back into a bitmap. When WallpaperManager reports a positive desired
	 * width and height, for example 2160x1920, it makes a bitmap of that size with
	 * createNewBitmap, passes it and the image to overlayIntoCentre and sets the result; if either
	 * value is 0, the decoded image is set as it is.
	 */
	private void applyWallpaperFromFile(File outputFile) {
		Bitmap wallpaperImage = BitmapFactory
				.decodeFile(outputFile.getPath());

		try {
			if (wallpaperManager.getDesiredMinimumWidth() > 0
					&& wallpaperManager.getDesiredMinimumHeight() > 0) {

				Bitmap cropOut = GalleryImageSave.BitmapHelper
						.createNewBitmap(
								wallpaperManager.getDesiredMinimumWidth(),
								wallpaperManager.getDesiredMinimumHeight());

				Bitmap overlay = GalleryImageSave.BitmapHelper.overlayIntoCentre(cropOut,
						wallpaperImage);
				wallpaperManager.setBitmap(overlay);
			} else {

				wallpaperManager.setBitmap(wallpaperImage);
			}

		} catch (IOException ioe) {
			// An IOException from setBitmap ends here with a toast, and the success message below
			// is skipped.
			ioe.printStackTrace();
			Toast.makeText(FolderActivity.this, "Wallpaper could not be set",
					Toast.LENGTH_SHORT).show();
			return;
		}
		// Reached only when setBitmap did not throw.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(FolderActivity.this, "Set as a Wallpaper",
						Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * Stores the bitmap in MediaStore under the title Title and turns the returned string into a
	 * Uri for the share intent.
	 */
	public Uri getImageUri(Context inContext, Bitmap inImage) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(),
				inImage, "Title", null);
		return Uri.parse(path);
	}

	/**
	 * Works only after onCreate has assigned txt_nofav; before that, or after onDestroy has
	 * cleared it, the field is null.
	 */
	public static void SetTEXTNOFAV() {

		txt_nofav.setVisibility(View.VISIBLE);

	}

	/** Lets go of the static panel unless a newer screen has already taken its place. */
	@Override
	protected void onDestroy() {
		if (txt_nofav != null && txt_nofav.getContext() == this)
			txt_nofav = null;
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {

		// Back always opens MainActivity and finishes this screen, rather than returning to
		// whatever screen lies below.
		Intent i = new Intent(getApplicationContext(), MainActivity.class);
		startActivity(i);
		finish();
		super.onBackPressed();

	}

	/**
	 * Loads a bottom banner and an interstitial; the listener shows the interstitial as soon as it
	 * loads, so an ad can appear over this screen right after it opens. Any exception during setup
	 * is logged and the screen carries on without ads.
	 */
	private void LoadAd() {

		try {

			admob_banner_view_bottom = (AdView) findViewById(R.id.main_adView_bottom);

			banner_adRequest = new AdRequest.Builder().build();
			admob_banner_view_bottom.loadAd(banner_adRequest);

			admob_interstitial = new InterstitialAd(FolderActivity.this);
			admob_interstitial.setAdUnitId(getResources().getString(
					R.string.admob_interstitial_id));

			interstial_adRequest = new AdRequest.Builder().build();

			admob_interstitial.loadAd(interstial_adRequest);
			admob_interstitial.setAdListener(new AdListener() {

				@Override
				public void onAdLoaded() {
					Log.e("Ad mob", "Ad loading...");
					if (admob_interstitial != null)
						admob_interstitial.show();
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					Log.e("Ad mob", "Ad Failed to Load...");
				}

				@Override
				public void onAdLeftApplication() {
					super.onAdLeftApplication();
				}

			});

		} catch (Exception e1) {
			Log.e("Ad mob exception ::", e1.getMessage());
		}
	}
}
