/*
 * Classic-mode tests. Each starts a classic game and lets 60 frames deal the board, then replaces
 * it through board with a drawn layout. It then taps cells and runs frames to check highlighting,
 * scoring, falling, closing of emptied columns, and passing and failing a level.
 */
package com.garrotia.shenqifangkuai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.garrotia.shenqifangkuai.SurfaceViewActivity.AnimView;

public class ClassicTest extends GameTestBase {
	@Before
	public void startClassic() {
		// Gives every sound clip a 100 ms length with no prepare delay, so the shadowed
		// MediaPlayer can report the removal sound as playing.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		start();
		tapMenu(0);
		frames(60);
	}

	int shown() {
		int n = 0;
		for (Object o : AnimView.kuais.kuai) {
			n += ((Kuai) o).show ? 1 : 0;
		}
		return n;
	}

	@Test
	public void tapHighlightsThenRemovesAndBlocksFall() {
		assertEquals(100, AnimView.kuais.kuai.size());
		assertFalse(cells().contains("."));
		String[] rows = checker();
		// Type 2 at column 0 of row 8 and at columns 0 and 1 of row 9 makes the only group, of
		// three blocks; no other neighbours match.
		rows[8] = "2" + rows[8].substring(1);
		rows[9] = "22" + rows[9].substring(2);
		board(rows);
		// The first tap only highlights the group and scores nothing; a second tap on it removes
		// it for 45.
		tapCell(0, 9);
		frames(1);
		assertEquals(3, shown());
		assertEquals(0, AnimView.kuais.score);
		tapCell(1, 9);
		assertEquals(45, AnimView.kuais.score);
		assertTrue(view.music[0].mMediaMusic.isPlaying());
		frames(60);
		// Column 0 lost two blocks and column 1 lost one, so their blocks drop that far and the
		// top cells stay empty; classic mode deals nothing new.
		assertEquals("..01010101\n.110101010\n0001010101\n1110101010\n0001010101\n"
				+ "1110101010\n0001010101\n1110101010\n0001010101\n1110101010\n", cells());
		assertFalse(view.music[0].mMediaMusic.isPlaying());
	}

	@Test
	public void loneBlockTapDoesNothing() {
		board(checker());
		String before = cells();
		// A block with no like neighbour is neither highlighted nor removed.
		removeGroup(4, 4);
		frames(10);
		assertEquals(0, shown());
		assertEquals(0, AnimView.kuais.score);
		assertEquals(before, cells());
	}

	@Test
	public void emptiedColumnClosesLeftwards() {
		String[] rows = checker();
		for (int row = 0; row < 10; row++) {
			// Column 0 holds only a type-2 pair at the bottom. Removing it empties the column, so
			// every other column moves one left and the last column is left empty.
			rows[row] = (row < 8 ? "." : "2") + rows[row].substring(1);
		}
		board(rows);
		removeGroup(0, 9);
		frames(40);
		StringBuilder closed = new StringBuilder();
		for (String row : checker()) {
			closed.append(row.substring(1)).append(".\n");
		}
		assertEquals(closed.toString(), cells());
	}

	@Test
	public void levelWithoutPairsAddsBonusAndPassesWithScoreKept() {
		AnimView.kuais.LevelNum = 3;
		AnimView.kuais.score = 6000;
		// After the pair goes, the six blocks left hold no pair, so the level ends at 7300 and
		// level 4 is dealt full.
		board(EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, "22010101..");
		removeGroup(0, 9);
		frames(400);
		assertEquals(1, AnimView.s_iGAME_STATE);
		assertEquals(4, AnimView.kuais.LevelNum);
		// 20 for the pair and 1280 for the six blocks left
		assertEquals(7300, AnimView.kuais.score);
		assertFalse(cells().contains("."));
		assertTrue("level 4 deals six block types", cells().matches("(?s).*[45].*"));
	}

	@Test
	public void levelFailedBelowTargetGoesBackToMenu() {
		playOutFail();
		// the bonus for nine blocks left is added once
		assertEquals(400, AnimView.kuais.score);
		// The classic high score, index 0, takes the 400 at once.
		assertEquals(400, AnimView.Score_max[0]);
		assertEquals(-1, AnimView.s_iGAME_STATE);
		assertFalse(view.ishavegame);
		// No continue is bought, so further frames keep the menu.
		frames(5);
		assertEquals(-1, AnimView.s_iGAME_STATE);
	}

	@Test
	public void blockSlidesSidewaysAfterItsFall() {
		board(checker());
		// Blocks were added row by row, so element 95 is the block at column 5 of row 9. It is
		// sent one column left, to cell 94, and P_move is cleared once its slide ends.
		Kuai s = (Kuai) AnimView.kuais.kuai.elementAt(95);
		int x = s.kuai_x;
		s.setGameMove_x(-1, 94);
		frames(20);
		assertEquals(x - kuai_show.kuai_w, s.kuai_x);
		assertFalse(s.P_move);
	}

	@Test
	public void stackedTriplesInTheBottomRowsAreMarked() {
		// Two stacked rows of three type-2 blocks sit in the bottom left.
		board(EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, "222.......", "222.......");
		assertTrue(AnimView.kuais.xiaoKuai_baoshi());
	}
}
