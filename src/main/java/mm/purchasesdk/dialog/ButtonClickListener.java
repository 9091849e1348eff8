/*
 * Dispatches clicks on a purchase dialog's buttons by view id. Id 3 validates and saves input,
 * then starts a purchase. Id 4 submits a selection if one exists. Id 5 cancels and posts the
 * dialog's listener to its handler.
 */
package mm.purchasesdk.dialog;

import android.os.Message;
import android.view.View;

class ButtonClickListener implements View.OnClickListener {

    final PurchaseDialog dialog;

    ButtonClickListener(PurchaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case 3:
            // Invalid input leaves the click ignored, so no purchase starts.
            if (dialog.isInputValid()) {
                dialog.saveInput();
                PurchaseDialog.access$2000(dialog, view);
                dialog.startPurchase();
            }
            break;

        case 4:
            if (dialog.hasSelection())
                dialog.submitSelection();

            break;

        case 5:
            // Resets the shared static status before the cancel result is posted.
            PurchaseState.status = 0;
            dialog.dismiss();
            dialog.listener.setStatusCode(222);
            dialog.listener.setResultData(null);
            Message message = dialog.handler.obtainMessage();
            message.what = 5;
            message.obj = dialog.listener;
            // The handler receives the listener as obj, carrying status 222 and null result data.
            message.sendToTarget();
            break;

        default:
            break;
        }
    }
}
