/*
 * Stand-in for the SMS purchase SDK: init succeeds; an order sends no SMS and
 * answers unpaid (ORDER_CANCELLED) unless a test's own call set the next code. No billing service is rebuilt.
 */
package mm.sms.purchasesdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public final class SMSPurchase {
    public static final int INIT_OK = 100;
    public static final int ORDER_OK = 1001;
    public static final int ORDER_CANCELLED = 401;
    private static final SMSPurchase INSTANCE = new SMSPurchase();
    private String appId;
    private String appKey;
    private Integer nextOrderCode;

    private SMSPurchase() {
    }

    public static SMSPurchase getInstance() {
        return INSTANCE;
    }

    public void setAppInfo(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public void smsInit(Context context, OnSMSPurchaseListener listener) {
        Log.i("SMSPurchase", "init app " + appId + " key " + appKey);
        listener.onInitFinish(INIT_OK);
    }

    public void smsOrder(Context context, String paycode, OnSMSPurchaseListener listener) {
        int code = nextOrderCode != null ? nextOrderCode : ORDER_CANCELLED;
        nextOrderCode = null;
        Log.i("SMSPurchase", "order " + paycode + " -> " + code);
        HashMap<String, String> extra = new HashMap<String, String>();
        extra.put("Paycode", paycode);
        listener.onBillingFinish(code, extra);
    }

    /** Sets the code of the next order; only a test calls this. */
    public void setNextOrderCode(int code) {
        nextOrderCode = code;
    }

    public static String getReason(int code) {
        switch (code) {
        case INIT_OK:
            return "初始化成功";
        case ORDER_OK:
        case 1214:
            return "订购成功";
        case ORDER_CANCELLED:
            return "用户取消";
        default:
            return "未知错误 " + code;
        }
    }
}
