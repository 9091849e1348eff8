/*
 * Logs each billing SDK callback under the prison_bear tag and forwards its result code as arg1 of
 * a message to IAPHandler. That handler runs on the main looper, so the game is updated on the
 * main thread whichever thread the SDK calls from.
 */
package com.jb.spikeBear;

import android.content.Context;
import android.util.Log;

import mm.purchasesdk.OnPurchaseListener;

/** Hands the billing SDK's init and billing results on to the IAPHandler. */
public class IAPListener implements OnPurchaseListener {

	private final IAPHandler iapHandler;

	public IAPListener(Context context, IAPHandler iapHandler) {
		this.iapHandler = iapHandler;
	}

	@Override
	public void onInitFinish(int code) {
		Log.d("prison_bear", "init finished: " + code);
		iapHandler.obtainMessage(IAPHandler.INIT_FINISH, code, 0).sendToTarget();
	}

	@Override
	public void onBillingFinish(int code, Object result) {
		Log.d("prison_bear", "billing finished: " + code);
		// The result object is not passed on, so IAPHandler decides from the code alone.
		iapHandler.obtainMessage(IAPHandler.BILL_FINISH, code, 0).sendToTarget();
	}
}
