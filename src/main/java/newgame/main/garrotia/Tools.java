package newgame.main.garrotia;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.io.InputStream;

import com.garrotia.shenqifangkuai.SurfaceViewActivity;

public class Tools {
	/**
	 * Loads assets/name.png through the running Activity. Returns null if it cannot be read.
	 */
	public static Bitmap createBitmap(String name) {
		try {
			InputStream in = SurfaceViewActivity.AnimView.sv.getAssets().open(name + ".png");
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Draws the whole bitmap scaled to w by h with its top left at x,y, turned by degrees about
	 * its centre.
	 */
	public static void drawImage2(Canvas canvas, Bitmap bitmap, float x, float y, float w,
			float h, int degrees, Paint paint) {
		canvas.save();
		canvas.translate(x + w / 2, y + h / 2);
		canvas.rotate(degrees);
		canvas.drawBitmap(bitmap, null, new RectF(-w / 2, -h / 2, w / 2, h / 2), paint);
		canvas.restore();
	}
}
