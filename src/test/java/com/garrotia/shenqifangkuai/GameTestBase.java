package com.garrotia.shenqifangkuai;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.garrotia.shenqifangkuai.SurfaceViewActivity.AnimView;

import mm.purchasesdk.Purchase;

/** Starts the game's Activity, drives its frames on a 480x800 bitmap and taps its view. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	static final String EMPTY = "..........";
	/** One pair to remove, then nine blocks with no pair among them. */
	static final String[] FAIL = { EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, "..1.......", "2201010101" };
	SurfaceViewActivity activity;
	AnimView view;
	Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);

	@After
	public void unpay() {
		Purchase.setPaid(SurfaceViewActivity.CRAZY_PAYCODE, false);
		Purchase.setPaid(SurfaceViewActivity.CONTINUE_PAYCODE, false);
	}

	void start() {
		activity = Robolectric.buildActivity(SurfaceViewActivity.class).setup().get();
		view = activity.animView;
	}

	void frames(int n) {
		Canvas canvas = new Canvas(screen);
		for (int i = 0; i < n; i++) {
			view.paint(canvas);
		}
	}

	/** A touch down and up at x,y of the 480x800 design size. */
	void tap(int x, int y) {
		float sx = x * view.getWidth() / 480f, sy = y * view.getHeight() / 800f;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, sx, sy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, sx, sy, 0));
	}

	void tapCell(int column, int row) {
		tap(column * 48 + 24, 314 + row * 48 + 24);
	}

	/** A first tap highlights the group at that cell, a second removes it. */
	void removeGroup(int column, int row) {
		tapCell(column, row);
		tapCell(column, row);
	}

	/** Removes FAIL's pair and lets the board run out: 400 points, below any classic target. */
	void playOutFail() {
		board(FAIL);
		removeGroup(0, 9);
		frames(500);
	}

	/** A full board with no two neighbours alike. */
	static String[] checker() {
		String[] rows = new String[10];
		for (int row = 0; row < 10; row++) {
			rows[row] = row % 2 == 0 ? "0101010101" : "1010101010";
		}
		return rows;
	}

	void tapMenu(int item) {
		tap(240, 360 + item * 120);
		frames(1);
	}

	/** Replaces the board in play: one string a row, a digit the block type, '.' an empty cell. */
	void board(String... rows) {
		kuai_show k = AnimView.kuais;
		k.kuai.removeAllElements();
		java.util.Arrays.fill(k.line_num, -1);
		k.kuai_id_index = 0;
		for (int row = 0; row < 10; row++) {
			for (int column = 0; column < 10; column++) {
				char c = rows[row].charAt(column);
				if (c != '.') {
					k.newKuai(c - '0', column, (row + 1) * 48, column, row);
				}
			}
		}
		frames(2);
	}

	/** The type of the block that holds each cell, '.' where none does, one string a row. */
	String cells() {
		kuai_show k = AnimView.kuais;
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < 100; i++) {
			char c = '.';
			for (Object o : k.kuai) {
				Kuai s = (Kuai) o;
				if (s.kuai_id == k.line_num[i] && s.kuai_xy_index == i && !s.del) {
					c = (char) ('0' + s.kuai_type);
				}
			}
			b.append(c).append(i % 10 == 9 ? "\n" : "");
		}
		return b.toString();
	}
}
