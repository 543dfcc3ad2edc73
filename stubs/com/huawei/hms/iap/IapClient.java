// Stand-in for the phone maker's billing client. Its purchase screen is an Intent whose result
// Intent carries returnCode, inAppPurchaseData and inAppDataSignature. It answers unpaid: the
// user owns nothing unless a test's own call adds purchase data to ownedPurchases.
package com.huawei.hms.iap;

import android.content.Intent;

import b.b.d.a.f;

import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import java.util.ArrayList;
import java.util.List;

public class IapClient {
    public interface PriceType {
        int IN_APP_NONCONSUMABLE = 1;
    }

    public static final String ACTION_PURCHASE = "iap.PURCHASE";
    public static final List<String> ownedPurchases = new ArrayList<>();

    public f<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        Intent screen = new Intent(ACTION_PURCHASE)
                .putExtra("productId", req.getProductId())
                .putExtra("developerPayload", req.getDeveloperPayload());
        return new f<>(new PurchaseIntentResult(new Status(0, screen)), null);
    }

    public f<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        return new f<>(new OwnedPurchasesResult(new ArrayList<>(ownedPurchases)), null);
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        return new PurchaseResultInfo(data.getIntExtra("returnCode", OrderStatusCode.ORDER_STATE_FAILED),
                data.getStringExtra("inAppPurchaseData"), data.getStringExtra("inAppDataSignature"));
    }
}
