/*
 * Copies the screen size from AnimView once, when this class is first loaded.
 */
package newgame.main.garrotia;

import com.garrotia.shenqifangkuai.SurfaceViewActivity;

public class Control {
	public static int Width =  SurfaceViewActivity.AnimView.mScreenWidth;
	public static int Height =  SurfaceViewActivity.AnimView.mScreenHeight;
}
