/*
 * Launches the app from the package's launch intent without naming MainActivity: the class is
 * loaded by the name in the intent's component. The laid-out decor view is drawn into a
 * window-sized bitmap, written as a PNG, and the file's absolute path is printed.
 */
package com.gp.photo.face.changer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the launcher does, with Robolectric as the device, and draws the main screen
 * into target/start.png: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.gp.photo.face.changer");
		// asSubclass fails here with ClassCastException if the launcher entry is not an Activity.
		Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		View window = Robolectric.buildActivity(main, launch).setup().get().getWindow()
				.getDecorView();
		// setup() ran through resume and made the window visible, so the decor view already has
		// its size.
		Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(),
				Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screen));
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality value 100 has no effect.
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The relative path depends on the working directory, so the absolute path is printed.
		System.out.println(png.getAbsolutePath());
	}
}
