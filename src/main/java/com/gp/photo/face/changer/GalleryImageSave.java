package com.gp.photo.face.changer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves the edited photo into the folder that FolderActivity lists, and the bitmap helpers that
 * FolderActivity's wallpaper uses.
 */
public class GalleryImageSave {

	/** Draws the view (the photo and its widget) and writes it as a JPEG. */
	static void save(Context context, View view) throws IOException {
		String name = context.getString(R.string.account_name);
		String folder = context.getString(R.string.folder_name);
		File dir = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
				? new File(Environment.getExternalStorageDirectory(), name + "/" + folder)
				: context.getDir(name + "_" + folder, Context.MODE_PRIVATE);
		dir.mkdirs();

		Bitmap bitmap = BitmapHelper.createNewBitmap(view.getWidth(), view.getHeight());
		view.draw(new Canvas(bitmap));
		File file = new File(dir, "Image-" + System.currentTimeMillis() + ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			out.close();
		}
	}

	public static class BitmapHelper {

		public static Bitmap createNewBitmap(int width, int height) {
			return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}

		/** Draws image at the centre of background and returns background. */
		public static Bitmap overlayIntoCentre(Bitmap background, Bitmap image) {
			new Canvas(background).drawBitmap(image,
					(background.getWidth() - image.getWidth()) / 2f,
					(background.getHeight() - image.getHeight()) / 2f, null);
			return background;
		}
	}
}
