/*
 * Launches the game and checks that one frame draws the menu, with the classic button's colour at
 * 130,330 inside its rectangle. It then starts classic and checks for a full board of 100 blocks.
 * NATIVE graphics mode makes the bitmap hold the drawn pixels.
 */
package com.garrotia.shenqifangkuai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import com.garrotia.shenqifangkuai.SurfaceViewActivity.AnimView;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends GameTestBase {
	@Test
	public void launchShowsMenuAndClassicDealsFullBoard() {
		start();
		frames(1);
		assertEquals(-1, AnimView.s_iGAME_STATE);
		assertEquals(0xff1e88e5, screen.getPixel(130, 330));
		tapMenu(0);
		frames(60);
		assertEquals(1, AnimView.s_iGAME_STATE);
		assertFalse(AnimView.crazyMode);
		assertEquals(100, AnimView.kuais.kuai.size());
		assertFalse(cells().contains("."));
	}
}
