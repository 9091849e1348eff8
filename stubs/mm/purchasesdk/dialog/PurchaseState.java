package mm.purchasesdk.dialog;

/** Part of the billing stand-in: 1 while a purchase dialog is open, 0 otherwise. */
public class PurchaseState {

    public static int status;
}
