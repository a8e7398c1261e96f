/*
 * Receives callbacks from the mm purchase SDK and turns their results into game state. The init
 * status goes to the IAPHandler as message 10000, carrying the SDK's reason text. Billing and
 * query results build a text line that is printed, and a successful result's paycode decides what
 * changes. One paycode sets buyCrazy_Mode on the held AnimView and stores it through CunChu. The
 * other rewrites static AnimView fields and the shared kuais object. Both callbacks end by
 * dismissing the activity's progress dialog, and the download, apply and unsubscribe callbacks do
 * nothing.
 */
package com.garrotia.shenqifangkuai;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class IAPListener implements OnPurchaseListener {
	private final String TAG = "IAPListener";
	private SurfaceViewActivity context;

	private IAPHandler iapHandler;
	
	SurfaceViewActivity.AnimView mAnimView;
	
	
	public IAPListener(Context _context, IAPHandler iapHandler,SurfaceViewActivity.AnimView _mAnimView) {
		// The cast means the Context passed in must be a SurfaceViewActivity, or construction
		// throws ClassCastException.
		this.context = (SurfaceViewActivity)_context;
		this.iapHandler = iapHandler;
		mAnimView=_mAnimView;
	}

	@Override
	public void onAfterApply(){}
	

	@Override
	public void onAfterDownload(){}

	@Override
	public void onBeforeApply(){}
	

	@Override
	public void onBeforeDownload(){}

	@Override
	public void onInitFinish(int arg0) {
		Log.d(TAG, "Init finish, status code = " + arg0);
		// The handler receives message 10000 with the reason string in obj and processes it on its
		// own looper thread.
		Message message = iapHandler.obtainMessage(10000);
		String result = "初始化结果：" + Purchase.getReason(arg0);
		message.obj = result;
		message.sendToTarget();
	}

	@Override
	public void onBillingFinish(int arg0, HashMap arg1) {
		Log.d(TAG, "billing finish, status code = " + arg0);
		// The success text is the default and is fully replaced in the else branch for any code
		// other than 102 or 104.
		String result = "订购结果：" + "订购成功";
		iapHandler.obtainMessage(10001);

		// 此次订购返回码为"102"或者"104"的情况下，记为订购成功
		if (arg0 == 102 || arg0 == 104) {
			// With a null map, success is still printed, but no details are added and neither
			// paycode action runs.
			if (null != arg1) {
				// 显示剩余时间
				String leftday = (String) arg1.get("LeftDay");
				// Values that are null or only whitespace are left out of the result text.
				if (leftday != null && leftday.trim().length() != 0) {
					result += ",剩余时间 ： " + leftday;
				}

				// 显示OrderId
				String orderID = (String) arg1.get("OrderId");
				if (orderID != null && orderID.trim().length() != 0) {
					result += ",OrderID ： " + orderID;
				}

				// 显示此次订购的paycode
				String paycode = (String) arg1.get("Paycode");
				if (paycode != null && paycode.trim().length() != 0) {
					result += ",Paycode:" + paycode;
				}
				String tradeID = (String) arg1.get("TradeID");
				if (tradeID != null && tradeID.trim().length() != 0) {
					result += ",tradeID:" + tradeID;
				}
				
				// Calling equals on the literal keeps a null paycode from throwing, so it simply
				// matches nothing.
				if("30000681230901".equals(paycode)){
					mAnimView.buyCrazy_Mode=1;
					Log.e("","aa ="+context);
					Log.e("","b= "+mAnimView.buyCrazy_Mode);
					// The flag is written under key "buyMode" between openSave and closeSave.
					CunChu.openSave(SurfaceViewActivity.AnimView.sv);
					CunChu.Save_Int(SurfaceViewActivity.AnimView.sv, "buyMode", mAnimView.buyCrazy_Mode);
					CunChu.closeSave();
				}
				
				if("30000681230902".equals(paycode)){
					// If crazyMode is already set, the state becomes 0 and crazyNum is reset to
					// 60. Otherwise the state becomes 1, kuais is reinitialised and its reward
					// fields are cleared.
					if(SurfaceViewActivity.AnimView.crazyMode){
						SurfaceViewActivity.AnimView.s_iGAME_STATE = 0;
						SurfaceViewActivity.AnimView.crazyMode=true;
						SurfaceViewActivity.AnimView.crazyNum=60;
					}else{
						SurfaceViewActivity.AnimView.s_iGAME_STATE = 1;
						SurfaceViewActivity.AnimView.kuais.initKuai();
						SurfaceViewActivity.AnimView.kuais.mubiaofen=false;
						SurfaceViewActivity.AnimView.kuais.jiangliscoreindex=0;
						SurfaceViewActivity.AnimView.kuais.jianglifen=false;
						SurfaceViewActivity.AnimView.kuais.xianshijianglitime=0;
					}
				}
			}
		} else {
			result = "订购结果：" + Purchase.getReason(arg0);
		}

		// This runs for every status code, failures included, so the dialog never stays open after
		// billing.
		context.dismissProgressDialog();
		System.out.println(result);
	}

	int isjin;
	@Override
	public void onQueryFinish(int arg0, HashMap arg1) {
		Log.d(TAG, "license finish, status code = " + arg0);
		iapHandler.obtainMessage(10002);
		String result = "查询成功,该商品已购买";
		// Only code 101 counts as already purchased, and every other code replaces the text with
		// the SDK's reason.
		if (arg0 == 101) {// 已订购
			if (arg1 != null) {
				// 显示剩余时间
				String leftday = (String) arg1.get("LeftDay");
				if (leftday != null && leftday.trim().length() != 0) {
					result += ",剩余时间 ： " + leftday;
				}

				// 显示OrderId
				String orderID = (String) arg1.get("OrderId");
				if (orderID != null && orderID.trim().length() != 0) {
					result += ",OrderID ： " + orderID;
				}

				// 显示此次订购的paycode
				String paycode = (String) arg1.get("Paycode");
				if (paycode != null && paycode.trim().length() != 0) {
					result += ",Paycode:" + paycode;
				}
				
				if("30000681230901".equals(paycode)){
					mAnimView.buyCrazy_Mode=1;
			        CunChu.openSave(SurfaceViewActivity.AnimView.sv);
			    	CunChu.Save_Int(SurfaceViewActivity.AnimView.sv, "buyMode", mAnimView.buyCrazy_Mode);
			    	CunChu.closeSave();
				}
				
				if("30000681230902".equals(paycode)){
					// Unlike billing, a query always takes the state-1 path, whatever crazyMode
					// holds.
					SurfaceViewActivity.AnimView.s_iGAME_STATE = 1;
					SurfaceViewActivity.AnimView.kuais.initKuai();
					SurfaceViewActivity.AnimView.kuais.mubiaofen=false;
					SurfaceViewActivity.AnimView.kuais.jiangliscoreindex=0;
					SurfaceViewActivity.AnimView.kuais.jianglifen=false;
					SurfaceViewActivity.AnimView.kuais.xianshijianglitime=0;
				}
			}
		} else {
			result = "查询结果：" + Purchase.getReason(arg0);
		}
		
		System.out.println(result);
		// This runs after every query status, matching the billing callback.
		context.dismissProgressDialog();
	}

	@Override
	public void onUnsubscribeFinish(int arg0) {}

}
