/*
 * Animates one shrinking, spinning particle. Each draw renders kuai_show.magic_img[mg_type] at a
 * random start angle and a start scale from 0.7 to 0.9, then moves it by (mg_mx, mg_my), with
 * mg_my growing by one per call.
 */
package com.garrotia.shenqifangkuai;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import newgame.main.garrotia.Common;
import newgame.main.garrotia.Tools;

public class magic_show {
	public int mg_x, mg_y, mg_my;
	public int mg_index, mg_type, mg_mx, frame, mg_w, mg_h, mg_num;
	public boolean del;
	public float max;
	int r;
	SurfaceViewActivity.AnimView Game;
	kuai_show kuai;

	public magic_show(int mg_x, int mg_y, int mg_mx, int mg_my, int mg_type,
			int frame, SurfaceViewActivity.AnimView s, kuai_show k) {
		Game = s;
		this.mg_x = mg_x;
		kuai = k;
		this.mg_y = mg_y;
		this.mg_mx = mg_mx;
		this.mg_type = mg_type;
		this.mg_my=mg_my;
		this.frame = frame;
		mg_w = kuai_show.magic_img[mg_type].getWidth();
		mg_h = kuai_show.magic_img[mg_type].getHeight();
		r = Common.getRandom(360);
		max = (Common.getRandom(3) / (float) 10) + 0.7f;
	}

	public void draw(Canvas canvas, int x, int y) {
		if (!del) {
			Bitmap bitmap = kuai_show.magic_img[mg_type];
			Tools.drawImage2(canvas, bitmap, mg_x, mg_y, mg_w
					* max, mg_h * max, r % 360, Game.mPaint);
			// At 0.03 per frame, a start scale of 0.7 reaches zero on the 24th draw and sets del.
			max -= 0.03f;
			if (max <= 0) {
				del = true;
			}
			r += 2;
		}
		// Movement continues after del; only the drawing stops.
		mg_x += mg_mx;
		this.mg_y += mg_my;
		mg_my++;
	}

}
