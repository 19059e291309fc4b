// Stand-in for the device's wallpaper service: a Robolectric shadow of WallpaperManager, since
// Robolectric's own cannot load at SDK 35. It keeps the desired size and the wallpaper set.
package com.gp.photo.face.changer;

import android.app.WallpaperManager;
import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(WallpaperManager.class)
public class ShadowWallpaperManager {

	private int desiredWidth;
	private int desiredHeight;
	private Bitmap bitmap;

	@Implementation
	protected void suggestDesiredDimensions(int width, int height) {
		desiredWidth = width;
		desiredHeight = height;
	}

	@Implementation
	protected int getDesiredMinimumWidth() {
		return desiredWidth;
	}

	@Implementation
	protected int getDesiredMinimumHeight() {
		return desiredHeight;
	}

	@Implementation
	protected void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	@Implementation
	protected Bitmap getBitmap() {
		return bitmap;
	}
}
