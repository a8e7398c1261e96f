package com.garrotia.shenqifangkuai;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

import mm.purchasesdk.Purchase;

public class SurfaceViewActivity extends Activity {
	public static final String CRAZY_PAYCODE = "30000681230901";
	public static final String CONTINUE_PAYCODE = "30000681230902";
	AnimView animView;
	IAPListener mListener;
	private ProgressDialog mProgressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		AnimView.sv = this;
		AnimView.s_iGAME_STATE = -1;
		animView = new AnimView(this);
		animView.buyCrazy_Mode = CunChu.Read_Int(this, "buyMode");
		animView.ishavegame = CunChu.Read_Int(this, "ishavegame") == 1;
		for (int i = 0; i < AnimView.Score_max.length; i++) {
			AnimView.Score_max[i] = CunChu.Read_Int(this, "Score_max" + i);
		}
		setContentView(animView);
		mListener = new IAPListener(this, new IAPHandler(this), animView);
		Purchase.getInstance().init(this, mListener);
	}

	/**
	 * Orders a paycode on the UI thread behind a progress dialog. IAPListener closes the dialog
	 * when the answer comes, and changes the game while the drawing thread waits.
	 */
	public void order(final String paycode) {
		runOnUiThread(new Runnable() {
			public void run() {
				mProgressDialog = ProgressDialog.show(SurfaceViewActivity.this, null, "订购中...");
				synchronized (animView) {
					Purchase.getInstance().order(SurfaceViewActivity.this, paycode, mListener);
				}
			}
		});
	}

	public void dismissProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	public static class AnimView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
		public static SurfaceViewActivity sv;
		/** The design size that kuai_show's layout assumes; the canvas is scaled to the real size. */
		public static int mScreenWidth = 480;
		public static int mScreenHeight = 800;
		/** -1 the menu, 1 a game in play, 0 a bought continue of crazy mode before its ready screen. */
		public static int s_iGAME_STATE = -1;
		public static boolean crazyMode;
		public static int crazyNum;
		public static kuai_show kuais;
		/** False when the next kuai_show.initKuai restores the saved board. */
		public static boolean newGame = true;
		/** The saved board: type, column and row+1 of each of kuai_size blocks. */
		public static int kuai_size;
		public static int[] kuai_all = new int[300];
		/** The high score of each mode, index 1 crazy mode. */
		public static int[] Score_max = new int[2];
		public static int play_music_level;
		static final int[] MUSIC_ID = { R.raw.delkuai, R.raw.choosekuai, R.raw.game_music_0,
				R.raw.game_music_1, R.raw.mainmusic };
		static final String[] MENU = { "经典模式", "疯狂模式", "继续游戏" };
		static final int[] MENU_COLOR = { 0xff1e88e5, 0xffe53935, 0xff43a047 };
		static final int MENU_X = 120, MENU_Y = 320, MENU_W = 240, MENU_H = 80, MENU_STEP = 120;
		static final int BACK_X = 376, BACK_Y = 8;
		public Paint mPaint = new Paint();
		public Music[] music = new Music[MUSIC_ID.length];
		public boolean ishavegame;
		public int buyCrazy_Mode;
		public int pointx = -50, pointy = -50, pointUPX = -50, pointUPY = -50;
		private Thread thread;
		private volatile boolean running;

		public AnimView(Context context) {
			super(context);
			getHolder().addCallback(this);
			for (int i = 0; i < music.length; i++) {
				music[i] = new Music(context);
				music[i].initSound(MUSIC_ID[i]);
			}
			mPaint.setAntiAlias(true);
		}

		/** One frame: drawn in the design size, scaled to the canvas. */
		public synchronized void paint(Canvas canvas) {
			canvas.save();
			canvas.scale(canvas.getWidth() / (float) mScreenWidth, canvas.getHeight() / (float) mScreenHeight);
			if (s_iGAME_STATE == 0) {
				kuais.kuai_state_index = 1;
				s_iGAME_STATE = 1;
			}
			if (s_iGAME_STATE == 1) {
				kuais.drawKuai(canvas);
				if (s_iGAME_STATE == -1) {
					backToMenu();
				} else if (canLeave()) {
					Bitmap back = kuais.isBackMainDown ? kuais.backmaindown : kuais.backmainup;
					drawImage2(canvas, back, BACK_X, BACK_Y, -1, -1, 0, 0);
					drawWord(canvas, "菜单", BACK_X + back.getWidth() / 2, BACK_Y + back.getHeight() / 2 + 10, 0xff000000);
				}
			} else {
				drawMenu(canvas);
			}
			canvas.restore();
		}

		void drawMenu(Canvas canvas) {
			canvas.drawColor(0xff1a2330);
			drawWord(canvas, getContext().getString(R.string.app_name), mScreenWidth / 2, 220, 0xffffffff);
			for (int i = 0; i < (ishavegame ? 3 : 2); i++) {
				mPaint.setColor(MENU_COLOR[i]);
				canvas.drawRect(MENU_X, MENU_Y + i * MENU_STEP, MENU_X + MENU_W, MENU_Y + i * MENU_STEP + MENU_H, mPaint);
				drawWord(canvas, MENU[i], mScreenWidth / 2, MENU_Y + i * MENU_STEP + 54, 0xffffffff);
			}
			if (getPoint(MENU_X, MENU_Y, MENU_W, MENU_H)) {
				startGame(false, true);
			} else if (getPoint(MENU_X, MENU_Y + MENU_STEP, MENU_W, MENU_H)) {
				if (buyCrazy_Mode == 1) {
					startGame(true, true);
				} else {
					sv.order(CRAZY_PAYCODE);
				}
			} else if (ishavegame && getPoint(MENU_X, MENU_Y + 2 * MENU_STEP, MENU_W, MENU_H)) {
				startGame(false, false);
			}
		}

		void drawWord(Canvas canvas, String word, int x, int y, int color) {
			mPaint.setColor(color);
			mPaint.setTextSize(32);
			mPaint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(word, x, y, mPaint);
			mPaint.setTextAlign(Paint.Align.LEFT);
		}

		/** A fresh game deals a new board; otherwise loadGame restores the saved one and its mode. */
		void startGame(boolean crazy, boolean fresh) {
			kuais = new kuai_show(this);
			crazyMode = crazy;
			crazyNum = 60;
			newGame = fresh;
			s_iGAME_STATE = 1;
		}

		boolean canLeave() {
			return kuais.kuai_state_index == 9 && !kuais.Finish;
		}

		/** Play has come back to the menu: keeps the high scores, and offers a continue once when the game has ended. */
		void backToMenu() {
			pointUPX = -50;
			pointUPY = -50;
			CunChu.openSave(sv);
			for (int i = 0; i < Score_max.length; i++) {
				CunChu.Save_Int(sv, "Score_max" + i, Score_max[i]);
			}
			CunChu.Save_Int(sv, "ishavegame", ishavegame ? 1 : 0);
			CunChu.closeSave();
			if (!ishavegame) {
				sv.order(CONTINUE_PAYCODE);
			}
		}

		/** Keeps the board in play with its score, level, mode and count for loadGame. */
		void saveGame() {
			kuai_size = 0;
			for (int i = 0; i < kuais.kuai.size(); i++) {
				Kuai s = (Kuai) kuais.kuai.elementAt(i);
				if (!s.del) {
					kuai_all[kuai_size * 3] = s.kuai_type;
					kuai_all[kuai_size * 3 + 1] = s.kuai_xy_index % 10;
					kuai_all[kuai_size * 3 + 2] = s.kuai_xy_index / 10 + 1;
					kuai_size++;
				}
			}
			CunChu.openSave(sv);
			CunChu.Save_Int(sv, "kuai_size", kuai_size);
			for (int i = 0; i < kuai_size * 3; i++) {
				CunChu.Save_Int(sv, "kuai_all" + i, kuai_all[i]);
			}
			CunChu.Save_Int(sv, "score", kuais.score);
			CunChu.Save_Int(sv, "LevelNum", kuais.LevelNum);
			CunChu.Save_Int(sv, "crazyMode", crazyMode ? 1 : 0);
			CunChu.Save_Int(sv, "crazyNum", crazyNum);
			CunChu.closeSave();
		}

		public static void loadGame() {
			kuai_size = CunChu.Read_Int(sv, "kuai_size");
			for (int i = 0; i < kuai_size * 3; i++) {
				kuai_all[i] = CunChu.Read_Int(sv, "kuai_all" + i);
			}
			kuais.score = CunChu.Read_Int(sv, "score");
			kuais.LevelNum = CunChu.Read_Int(sv, "LevelNum");
			crazyMode = CunChu.Read_Int(sv, "crazyMode") == 1;
			crazyNum = CunChu.Read_Int(sv, "crazyNum");
		}

		public static void createMusic(Music[] music, int index, boolean loop) {
			music[index].playSound(loop);
		}

		public static void stopMusic(Music[] music, int index, boolean loop) {
			music[index].pauseSound();
		}

		/** Draws the w by h part at sx,sy of the bitmap at x,y; w and h of -1 draw the whole bitmap. */
		public void drawImage2(Canvas g, Bitmap bitmap, int x, int y, int w, int h, int sx, int sy) {
			if (w == -1) {
				w = bitmap.getWidth();
				h = bitmap.getHeight();
			}
			g.drawBitmap(bitmap, new Rect(sx, sy, sx + w, sy + h), new Rect(x, y, x + w, y + h), mPaint);
		}

		/** Draws num from x,y with a strip of ten equal digit frames, 0 to 9. */
		public void showNum(Canvas g, Bitmap digits, int num, int x, int y, int w, int h, int a, int b) {
			String s = String.valueOf(num);
			int dw = digits.getWidth() / 10;
			for (int i = 0; i < s.length(); i++) {
				drawImage2(g, digits, x + i * dw, y, dw, digits.getHeight(), (s.charAt(i) - '0') * dw, 0);
			}
		}

		/** True once when the last touch up fell in the rectangle. */
		public boolean getPoint(int x, int y, int w, int h) {
			if (inRect(pointUPX, pointUPY, x, y, w, h)) {
				pointUPX = -50;
				pointUPY = -50;
				return true;
			}
			return false;
		}

		static boolean inRect(int px, int py, int x, int y, int w, int h) {
			return px >= x && px < x + w && py >= y && py < y + h;
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			int x = (int) (event.getX() * mScreenWidth / getWidth());
			int y = (int) (event.getY() * mScreenHeight / getHeight());
			synchronized (this) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					pointx = x;
					pointy = y;
					if (s_iGAME_STATE == 1) {
						if (canLeave() && inRect(x, y, BACK_X, BACK_Y, kuais.backmainup.getWidth(), kuais.backmainup.getHeight())) {
							kuais.isBackMainDown = true;
						} else {
							kuais.pointerPressed(x, y);
						}
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					pointUPX = x;
					pointUPY = y;
					if (s_iGAME_STATE == 1 && kuais.isBackMainDown) {
						kuais.isBackMainDown = false;
						if (getPoint(BACK_X, BACK_Y, kuais.backmainup.getWidth(), kuais.backmainup.getHeight())) {
							saveGame();
							ishavegame = true;
							s_iGAME_STATE = -1;
							backToMenu();
						}
					}
				}
			}
			return true;
		}

		public void surfaceCreated(SurfaceHolder holder) {
			running = true;
			thread = new Thread(this);
			thread.start();
		}

		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		}

		public void surfaceDestroyed(SurfaceHolder holder) {
			running = false;
			try {
				thread.join();
			} catch (InterruptedException e) {
			}
		}

		/** The drawing thread: about 60 frames a second, the rate crazy mode's count assumes. */
		public void run() {
			while (running) {
				long start = System.currentTimeMillis();
				Canvas canvas = getHolder().lockCanvas();
				if (canvas != null) {
					paint(canvas);
					getHolder().unlockCanvasAndPost(canvas);
				}
				long wait = 1000 / 60 - (System.currentTimeMillis() - start);
				if (wait > 0) {
					try {
						Thread.sleep(wait);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}
	}
}
