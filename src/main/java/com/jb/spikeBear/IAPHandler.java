package com.jb.spikeBear;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import mm.purchasesdk.Purchase;

/** Turns the billing results into the game's buy type and honey, on the main thread. */
public class IAPHandler extends Handler {

	public static final int INIT_FINISH = 10000;
	public static final int BILL_FINISH = 10001;

	// The honey of each buyhoney_mm item, by spikeBear.mOrderIndex.
	static final int[] HONEY = {8000, 25000, 55000, 100000, 10000};

	private final spikeBear game;

	public IAPHandler(spikeBear game) {
		super(Looper.getMainLooper());
		this.game = game;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case INIT_FINISH:
			if (msg.arg1 == Purchase.INIT_OK) {
				game.notifyBuyType(spikeBear.BUYTYPE_MM);
			}
			break;
		case BILL_FINISH:
			// An unpaid or cancelled order adds nothing.
			if (msg.arg1 == Purchase.ORDER_OK) {
				game.MMAddHoney(HONEY[spikeBear.mOrderIndex]);
			}
			break;
		default:
			break;
		}
	}
}
