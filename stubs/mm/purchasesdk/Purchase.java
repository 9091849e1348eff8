package mm.purchasesdk;

import android.content.Context;
import android.util.Log;

import mm.purchasesdk.dialog.PurchaseDialog;

/**
 * Stand-in for the MM billing SDK and its server, which are not rebuilt here. Init always
 * succeeds; an order shows a purchase dialog and finishes unpaid, unless a test has called
 * setPaid(true).
 */
public class Purchase {

    public static final int INIT_OK = 100;
    public static final int ORDER_OK = 102;
    public static final int ORDER_NOT_PAID = 401;

    private static final String TAG = "Purchase";
    private static final Purchase INSTANCE = new Purchase();
    private static boolean paid;

    public static Purchase getInstance() {
        return INSTANCE;
    }

    /** Only a test's own call sets this; nothing here takes a payment. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    public void setAppInfo(String appId, String appKey) {
        Log.i(TAG, "setAppInfo " + appId + " " + appKey);
    }

    public void init(Context context, OnPurchaseListener listener) {
        Log.i(TAG, "init " + context.getPackageName());
        listener.onInitFinish(INIT_OK);
    }

    public void order(Context context, String payCode, OnPurchaseListener listener) {
        Log.i(TAG, "order " + payCode);
        new PurchaseDialog(context, payCode, listener, paid ? ORDER_OK : ORDER_NOT_PAID).show();
    }
}
