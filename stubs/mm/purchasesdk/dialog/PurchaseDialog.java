/*
 * The constructor sets PurchaseState.status to 1 and gives the views fixed ids, with 6 and 7 for
 * the two ways to pay. startPurchase sets status back to 0, closes the dialog and posts message 5,
 * so the listener gets the preset answer only when the main looper runs.
 */
package mm.purchasesdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import mm.purchasesdk.OnPurchaseListener;

/**
 * Part of the billing stand-in (the MM billing SDK is not rebuilt): the purchase dialog for one
 * pay code. Its buttons 3 (confirm the input), 4 (submit the chosen way to pay) and 5 (cancel)
 * are routed by ButtonClickListener; a finished order reports the answer that Purchase gave it.
 */
public class PurchaseDialog extends Dialog {

    private static final String TAG = "PurchaseDialog";

    /** Carries the app's listener and the result that the handler hands to it. */
    static class ResultHolder {
        final OnPurchaseListener target;
        int statusCode;
        Object resultData;

        ResultHolder(OnPurchaseListener target) {
            this.target = target;
        }

        void setStatusCode(int statusCode) {
            this.statusCode = statusCode;
        }

        void setResultData(Object resultData) {
            this.resultData = resultData;
        }
    }

    final ResultHolder listener;
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 5) {
                ResultHolder result = (ResultHolder) msg.obj;
                result.target.onBillingFinish(result.statusCode, result.resultData);
            }
        }
    };
    private final String payCode;
    private final int answer;
    private final EditText input;
    private final RadioGroup choice;

    public PurchaseDialog(Context context, String payCode, OnPurchaseListener target, int answer) {
        super(context);
        this.payCode = payCode;
        this.answer = answer;
        listener = new ResultHolder(target);
        setTitle(payCode);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        input = new EditText(context);
        input.setId(1);
        input.setHint("Phone number");
        layout.addView(input);
        choice = new RadioGroup(context);
        choice.setId(2);
        String[] ways = {"Phone bill", "Card"};
        for (int i = 0; i < ways.length; i++) {
            RadioButton way = new RadioButton(context);
            way.setId(6 + i);
            way.setText(ways[i]);
            choice.addView(way);
        }
        layout.addView(choice);
        String[] labels = {"Confirm", "Submit", "Cancel"};
        for (int i = 0; i < labels.length; i++) {
            Button button = new Button(context);
            button.setId(3 + i);
            button.setText(labels[i]);
            button.setOnClickListener(new ButtonClickListener(this));
            layout.addView(button);
        }
        setContentView(layout);
        PurchaseState.status = 1;
    }

    boolean isInputValid() {
        return input.length() > 0;
    }

    void saveInput() {
        Log.i(TAG, "input " + input.getText());
    }

    boolean hasSelection() {
        return choice.getCheckedRadioButtonId() != View.NO_ID;
    }

    void submitSelection() {
        Log.i(TAG, "way " + choice.getCheckedRadioButtonId());
        startPurchase();
    }

    /** Disables the clicked button, so that one click orders once. */
    static void access$2000(PurchaseDialog dialog, View view) {
        view.setEnabled(false);
    }

    void startPurchase() {
        Log.i(TAG, "order " + payCode + " answers " + answer);
        PurchaseState.status = 0;
        dismiss();
        listener.setStatusCode(answer);
        listener.setResultData(payCode);
        handler.obtainMessage(5, listener).sendToTarget();
    }
}
