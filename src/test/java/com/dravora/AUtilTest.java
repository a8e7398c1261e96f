/*
 * Builds a plain Activity under Robolectric on a 640 by 360 dp landscape screen and checks that
 * the dialog from AUtil.getCustomDialog fits it. The minimum height of the dialog's root view must
 * not exceed the display height in pixels, and its minimum width must exceed that minimum height.
 */
package com.dravora;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AUtilTest {
	@Test
	@Config(qualifiers = "w640dp-h360dp-land")
	public void landscapeDialogFitsTheScreen() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Dialog dialog = AUtil.getCustomDialog(activity, null, null, "title", "content");
		View base = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		int height = activity.getResources().getDisplayMetrics().heightPixels;
		// The message shows both numbers when the height check fails.
		assertTrue(base.getMinimumHeight() + " > " + height, base.getMinimumHeight() <= height);
		assertTrue(base.getMinimumWidth() > base.getMinimumHeight());
	}
}
