package mm.purchasesdk;

/** Part of the billing stand-in (the MM billing SDK is not rebuilt): what it reports to the app. */
public interface OnPurchaseListener {

    void onInitFinish(int code);

    void onBillingFinish(int code, Object result);
}
