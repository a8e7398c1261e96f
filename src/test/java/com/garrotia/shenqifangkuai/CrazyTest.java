/*
 * Crazy-mode and continue tests. Purchase.setPaid decides whether an order or query is answered as
 * bought, and the base class resets both paycodes after each test.
 */
package com.garrotia.shenqifangkuai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.garrotia.shenqifangkuai.SurfaceViewActivity.AnimView;

import mm.purchasesdk.Purchase;

public class CrazyTest extends GameTestBase {
	@Test
	public void crazyModeOpensOnlyOnceBought() {
		start();
		tapMenu(1);
		// Unpaid, the tap orders the crazy paycode, the order is refused and the menu stays.
		assertEquals(-1, AnimView.s_iGAME_STATE);
		assertEquals(0, view.buyCrazy_Mode);
		Purchase.setPaid(SurfaceViewActivity.CRAZY_PAYCODE, true);
		tapMenu(1);
		// A bought order sets buyCrazy_Mode but does not start the game; a further tap is needed.
		assertEquals(1, view.buyCrazy_Mode);
		assertEquals(-1, AnimView.s_iGAME_STATE);
		Purchase.setPaid(SurfaceViewActivity.CRAZY_PAYCODE, false);
		// With the paycode unpaid again, the restarted Activity still reads 1 from storage, so the
		// purchase was kept.
		start();
		assertEquals(1, view.buyCrazy_Mode);
		tapMenu(1);
		assertTrue(AnimView.crazyMode);
		assertEquals(60, AnimView.crazyNum);
		frames(60);
		assertEquals(100, AnimView.kuais.kuai.size());
		// Crazy mode deals only types 0 to 2.
		assertFalse("three block types", cells().matches("(?s).*[3-9].*"));
	}

	@Test
	public void boughtCrazyModeComesBackThroughTheQuery() {
		Purchase.setPaid(SurfaceViewActivity.CRAZY_PAYCODE, true);
		// The query sent after initialisation answers bought, which sets buyCrazy_Mode with no
		// tap.
		start();
		assertEquals(1, view.buyCrazy_Mode);
	}

	void startCrazy() {
		Purchase.setPaid(SurfaceViewActivity.CRAZY_PAYCODE, true);
		start();
		tapMenu(1);
		frames(60);
	}

	@Test
	public void removalsAreRefilledUntilTheCountEndsTheGame() {
		startCrazy();
		String[] rows = checker();
		for (int row = 0; row < 10; row++) {
			// Column 0 becomes ten type-2 blocks, removed together.
			rows[row] = "2" + rows[row].substring(1);
		}
		board(rows);
		removeGroup(0, 0);
		frames(80);
		// Crazy mode refills removed cells, so the board is full again.
		assertEquals(100, AnimView.kuais.kuai.size());
		assertFalse(cells().contains("."));
		AnimView.crazyNum = 1;
		// The count drops by one per 60 frames, so 1 reaches 0.
		frames(60);
		assertEquals(0, AnimView.crazyNum);
		playOutFail();
		// Index 2 shows the ended game while the play state stays 1; a tap moves on.
		assertEquals(2, AnimView.kuais.kuai_state_index);
		assertEquals(1, AnimView.s_iGAME_STATE);
		// 500 for the column of ten, 20 for the pair and 380 for the nine blocks left
		assertEquals(900, AnimView.Score_max[1]);
		assertEquals(0, AnimView.Score_max[0]);
		// The tap leaves the ended game and offers the continue purchase.
		tap(240, 400);
		frames(1);
		// the continue purchase is offered and refused
		assertEquals(-1, AnimView.s_iGAME_STATE);
		assertFalse(view.ishavegame);
	}

	@Test
	public void continueBoughtInClassicDealsTheSameLevelWithScoreKept() {
		Purchase.setPaid(SurfaceViewActivity.CONTINUE_PAYCODE, true);
		start();
		tapMenu(0);
		frames(60);
		AnimView.kuais.LevelNum = 2;
		playOutFail();
		// A bought continue keeps play state 1, the same level and the 400 points, with a full new
		// board.
		assertEquals(1, AnimView.s_iGAME_STATE);
		assertEquals(2, AnimView.kuais.LevelNum);
		assertEquals(400, AnimView.kuais.score);
		assertFalse(cells().contains("."));
	}

	@Test
	public void continueBoughtInCrazyShowsTheReadyScreen() {
		Purchase.setPaid(SurfaceViewActivity.CONTINUE_PAYCODE, true);
		startCrazy();
		AnimView.crazyNum = 0;
		playOutFail();
		tap(240, 400);
		// The continue sets state 0, which paint turns into the ready screen, index 1, with the
		// count back at 60.
		frames(2);
		assertEquals(1, AnimView.s_iGAME_STATE);
		assertEquals(1, AnimView.kuais.kuai_state_index);
		assertEquals(60, AnimView.crazyNum);
		// A tap on the ready screen starts play, index 9, with the score kept.
		tap(240, 400);
		frames(60);
		assertEquals(9, AnimView.kuais.kuai_state_index);
		assertEquals(400, AnimView.kuais.score);
		assertFalse(cells().contains("."));
	}
}
