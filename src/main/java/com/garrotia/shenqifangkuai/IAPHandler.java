/*
 * Handles billing messages on the main thread. On INIT_FINISH it toasts the String carried in obj,
 * then queries the crazy-mode paycode with the activity's listener.
 */
package com.garrotia.shenqifangkuai;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import mm.purchasesdk.Purchase;

public class IAPHandler extends Handler {
	public static final int INIT_FINISH = 10000;
	private SurfaceViewActivity context;

	public IAPHandler(SurfaceViewActivity context) {
		// Bound to the main looper, so the Toast shows on the UI thread whichever thread sends the
		// message.
		super(Looper.getMainLooper());
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == INIT_FINISH) {
			Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT).show();
			// A crazy mode bought before comes back through IAPListener.onQueryFinish.
			Purchase.getInstance().query(context, SurfaceViewActivity.CRAZY_PAYCODE, context.mListener);
		}
	}
}
