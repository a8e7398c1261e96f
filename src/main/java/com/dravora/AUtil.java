/*
 * Collects static helpers for toasts, for scaling sizes from a fixed design grid to the screen,
 * for loading asset images and for building a custom confirm dialog. The scaling methods read
 * shared static state. mContext must hold an Activity before the first scale call, and the display
 * metrics and configuration are cached on first use and reused afterwards. getCustomDialog sets
 * mContext itself, sizes every part of its layout through scaleWidth and scaleHeight, and styles
 * the parts with images from the assets folder. It returns null if any step throws.
 */
package com.dravora;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;

public class AUtil{
	private static final String TAG = "MyTag";
	/**
	 * Read by isLandscape and the scale methods, and cast to Activity when the metrics are first
	 * loaded, so any other Context type fails there.
	 */
	private static Context mContext = null;
	private static Handler mHandler = null;
	/**
	 * Filled once by whichever scale method runs first and never refreshed, so all later results
	 * use those metrics.
	 */
	private static DisplayMetrics mDm = null;
	/**
	 * Cached by isLandscape or by the first scaleHeight call; once it is set, orientation is
	 * always read from this same object.
	 */
	private static Configuration mConf = null;
	public static void showToast(Context context, String str) {
		Toast.makeText(context, str, Toast.LENGTH_LONG).show();
	}
	public static void setContext(Context context){
		mContext = context;
	}
	public static void setHandler(Handler handler){
		mHandler = handler;
	}
	
	/**
	 * mContext must be set before the first call, because the configuration is fetched from it
	 * only while mConf is null.
	 */
	public static boolean isLandscape(){
		if(mConf == null){
			mConf = mContext.getResources().getConfiguration();
		}
		return mConf.orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
	
	/**
	 * Scales a size from a 640 by 960 portrait design, or a 960 by 640 landscape one, to the
	 * screen. A portrait screen 1080 wide turns 400 into 675. mContext must be an Activity, and the
	 * metrics are cached from the first call.
	 */
	public static int scaleWidth(int src){
		if (mDm == null) {
			mDm = new DisplayMetrics();
			((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(mDm);
		}
		int width = mDm.widthPixels;
		int logic_width = 640;
		// In landscape the screen width is the long side, so it is measured against the design's
		// 960.
		if(isLandscape()){
			width = Math.max(mDm.widthPixels, mDm.heightPixels);
			logic_width = 960;
		}
		
		// Adding 0.5 before the cast rounds to the nearest pixel: on a 1080 wide portrait screen,
		// 3 gives 3*1080/640 = 5.06, plus 0.5 is 5.56, cast to 5.
		return (int)(src*1.0f*width/logic_width + 0.5f);
	}

	/**
	 * Same idea for heights. A portrait screen 1920 tall turns 400 into 800, and a landscape one
	 * 1080 tall turns it into 675.
	 */
	public static int scaleHeight(int src){
		if (mDm == null) {
			mDm = new DisplayMetrics();
			((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(mDm);
			// Unlike scaleWidth, this also loads mConf, so isLandscape below does not need to
			// fetch it.
			mConf = mContext.getResources().getConfiguration();
		}
		
		int height = mDm.heightPixels;
		int logic_height = 960;
		// In landscape the short side is measured against the design's 640.
		if(isLandscape()){
			 // Using min here, like max in scaleWidth, picks the short side whichever way round
			 // the metrics report width and height.
			 height = Math.min(mDm.widthPixels, mDm.heightPixels);
			 logic_height = 640;
		}
		return (int)(src*1.0f*height/logic_height + 0.5f);
	}
	
	/**
	 * Decodes an asset image into a BitmapDrawable; any exception, such as a missing file, is
	 * printed and null is returned.
	 */
	public static Drawable getDrawableFromAssets(Context context, String fileName){
		BitmapDrawable result = null;
		try {
			InputStream inputStream = context.getAssets().open(fileName);
			Bitmap bmp = BitmapFactory.decodeStream(inputStream);
			result = new BitmapDrawable(context.getResources(), bmp);
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 获取一个自定义的对话框，基本上可设置任何view
	 * @param btnOkClick 点击确定按钮的事件
	 * @param btnCloseClick 点击关闭按钮的事件
	 * @param strTitle 右标题文本
	 * @param strContent 下面文本
	 * @return 自定义对话框
	 */
	public static Dialog getCustomDialog(
			Activity context,
			View.OnClickListener btnOkClick,
			View.OnClickListener btnCloseClick,
			String strTitle,
			String strContent){
		Dialog dialog = null;
		try {
			// This must come before the first scale call below, since those calls cast mContext to
			// Activity when the metrics are not yet cached.
			mContext = context;
			FrameLayout base_layout = new FrameLayout(context);
			
			int dialogHeight = scaleHeight(400);
			int dialogWidth = scaleWidth(400);
			base_layout.setMinimumHeight(dialogHeight);
			base_layout.setMinimumWidth(dialogWidth);
			base_layout.setBackground(getDrawableFromAssets(context, "dialog_bg.png"));
			
			LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.setBackgroundResource(android.R.color.transparent);
			linearLayout.setMinimumHeight(dialogHeight);
			linearLayout.setMinimumWidth(dialogWidth);
			
			RelativeLayout rl_temp = new RelativeLayout(context);
			rl_temp.setBackgroundResource(android.R.color.transparent);
			
			TextView textView = new TextView(context);
			// An empty TextView that serves only as a spacer to push the title down, taller in
			// portrait (110 design units) than in landscape (70).
			textView.setMinimumHeight(scaleHeight(isLandscape() ? 70 : 110));
			TextView textTitle = new TextView(context);
			textTitle.setText(strTitle);
			textTitle.setTextColor(0xFFC2C2C2);
			textTitle.setGravity(Gravity.LEFT);
			textTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			TextView textContent = new TextView(context);
			textContent.setText(strContent);
			textContent.setTextColor(0xFF000000);
			textContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			textContent.setGravity(Gravity.LEFT);
			Button btnOk = new Button(context);
			btnOk.setText("确认");
			btnOk.setTextColor(0xffffffff);
			btnOk.setBackground(getDrawableFromAssets(context, "dialog_confirm.png"));
			btnOk.setMinimumHeight(scaleHeight(40));
			btnOk.setMinimumWidth(scaleWidth(240));
			
			ImageView imgClose = new ImageView(context);
			imgClose.setImageDrawable(getDrawableFromAssets(context, "dialog_close.png"));
			
			// Places the close image at the top right of rl_temp, inset 50 units from the right
			// and 25 from the top.
			RelativeLayout.LayoutParams params_associate_to_RELATIVE_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params_associate_to_RELATIVE_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params_associate_to_RELATIVE_param.rightMargin = scaleWidth(50);
			params_associate_to_RELATIVE_param.topMargin = scaleHeight(25);
			
			// Centers the OK button along the bottom edge of rl_temp.
			RelativeLayout.LayoutParams params_associate_to_RELATIVE_param2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params_associate_to_RELATIVE_param2.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params_associate_to_RELATIVE_param2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			
			rl_temp.addView(imgClose, params_associate_to_RELATIVE_param);
			rl_temp.addView(btnOk, params_associate_to_RELATIVE_param2);
			
			// This one params object is shared by the spacer, title and content below, so any
			// change to it moves all three.
			LinearLayout.LayoutParams params_associate_to_parent  = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams params_associate_to_parent_W = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params_associate_to_parent.gravity =  Gravity.CENTER_HORIZONTAL;
			params_associate_to_parent.topMargin = scaleHeight(10);
			params_associate_to_parent.bottomMargin = 0;
			params_associate_to_parent.rightMargin = scaleWidth(60);
			params_associate_to_parent.leftMargin = scaleWidth(65);
			
			linearLayout.addView(textView, params_associate_to_parent);
			linearLayout.addView(textTitle, params_associate_to_parent);
			linearLayout.addView(textContent, params_associate_to_parent);
			
			FrameLayout.LayoutParams params_associate_to_basic_param   = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			FrameLayout.LayoutParams params_associate_to_basic_param_W = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			// Only rl_temp gets a fixed height, which sets how far down the OK button sits;
			// linearLayout is laid over it with wrap-content sizing.
			params_associate_to_basic_param.height = scaleHeight(isLandscape() ? 290 : 385);
			base_layout.addView(rl_temp, params_associate_to_basic_param);
			base_layout.addView(linearLayout, params_associate_to_basic_param_W);
			// The listeners are attached as given. The dialog is made non-cancelable below, so
			// back presses and outside taps do not close it, and closing is left to these
			// listeners.
			btnOk.setOnClickListener(btnOkClick);
			imgClose.setOnClickListener(btnCloseClick);
			dialog = new Dialog(context);
			dialog.setContentView(base_layout);
			dialog.setCancelable(false);
			Window win = dialog.getWindow();
			WindowManager.LayoutParams params = win.getAttributes();
			// A wrap-content window size plus a transparent window background leave only the
			// dialog_bg.png area visible.
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			params.width = WindowManager.LayoutParams.WRAP_CONTENT;
			win.setAttributes(params);
			win.setBackgroundDrawableResource(android.R.color.transparent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dialog;
	}
}
