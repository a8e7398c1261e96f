package com.garrotia.shenqifangkuai;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: starts the game from its manifest's launcher entry, plays the taps
 * of -Dtaps ("x,y x,y ..." in the 480x800 design size), draws -Dframes frames (60) after the start
 * and after each tap, and saves each screen as target/screen-N.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayRun extends GameTestBase {
	@Test
	public void play() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		activity = (SurfaceViewActivity) Robolectric.buildActivity(launcher, launch).setup().get();
		view = activity.animView;
		String[] taps = System.getProperty("taps", "").trim().split("\\s+");
		int n = Integer.parseInt(System.getProperty("frames", "60"));
		for (int i = 0; i <= taps.length; i++) {
			if (i > 0 && taps[i - 1].contains(",")) {
				String[] xy = taps[i - 1].split(",");
				tap(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
			}
			frames(n);
			try (FileOutputStream out = new FileOutputStream("target/screen-" + i + ".png")) {
				screen.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}
}
