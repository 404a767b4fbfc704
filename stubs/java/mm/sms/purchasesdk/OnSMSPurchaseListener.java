/*
 * Stand-in for the SMS purchase SDK's result listener.
 */
package mm.sms.purchasesdk;

import java.util.HashMap;

public interface OnSMSPurchaseListener {
    void onBillingFinish(int statusCode, HashMap extra);

    void onInitFinish(int statusCode);
}
