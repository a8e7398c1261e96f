/*
 * Save and restart tests. Leaving a game through its menu button stores the board, score, level,
 * mode and count. A new Activity reads them back, with the high scores, when the third menu item
 * is tapped.
 */
package com.garrotia.shenqifangkuai;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.garrotia.shenqifangkuai.SurfaceViewActivity.AnimView;

import mm.purchasesdk.Purchase;

public class SaveTest extends GameTestBase {
	void startClassic() {
		start();
		tapMenu(0);
		frames(60);
	}

	/** A touch on the in-game quick-menu button. */
	void leave() {
		tap(424, 32);
		// State -1 afterwards shows that the tap hit the button.
		assertEquals(-1, AnimView.s_iGAME_STATE);
	}

	@Test
	public void leftGameComesBackAsItWasAfterRestart() {
		startClassic();
		String[] rows = { EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, "3.........", "04......1.",
				"150....521", "2013..4302", "3524105143" };
		board(rows);
		AnimView.kuais.score = 120;
		AnimView.kuais.LevelNum = 2;
		leave();
		assertTrue(view.ishavegame);
		// The new Activity reads ishavegame from storage.
		start();
		assertTrue(view.ishavegame);
		tapMenu(2);
		frames(5);
		assertEquals(String.join("\n", rows) + "\n", cells());
		assertEquals(120, AnimView.kuais.score);
		assertEquals(2, AnimView.kuais.LevelNum);
		assertFalse(AnimView.crazyMode);
	}

	@Test
	public void endedGameLeavesNothingToContinue() {
		startClassic();
		leave();
		// Continues the stored game, then fails it, which clears ishavegame.
		tapMenu(2);
		frames(5);
		playOutFail();
		assertFalse(view.ishavegame);
		start();
		assertFalse(view.ishavegame);
		tapMenu(2);
		// With no stored game only two menu items exist, so the third tap does nothing.
		assertEquals(-1, AnimView.s_iGAME_STATE);
	}

	@Test
	public void highScoresAreKeptPerModeAcrossRestart() {
		Purchase.setPaid(SurfaceViewActivity.CRAZY_PAYCODE, true);
		startClassic();
		board(FAIL);
		removeGroup(0, 9);
		leave();
		tapMenu(1);
		frames(60);
		String[] rows = checker();
		// Three type-2 blocks at the bottom left of a checker board score 45 in crazy mode,
		// against 20 for the classic pair.
		rows[9] = "222" + rows[9].substring(3);
		board(rows);
		removeGroup(0, 9);
		AnimView.crazyNum = 33;
		leave();
		start();
		assertArrayEquals(new int[] { 20, 45 }, AnimView.Score_max);
		// The stored game is the crazy one, left last with its count of 33.
		tapMenu(2);
		frames(1);
		assertTrue(AnimView.crazyMode);
		assertEquals(33, AnimView.crazyNum);
	}
}
