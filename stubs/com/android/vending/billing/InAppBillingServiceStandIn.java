/*
 * Stand-in for Play's in-app billing service (billing is not rebuilt here). It answers unpaid:
 * nothing is owned, and the buy screen that getBuyIntent points at comes back with
 * BILLING_RESPONSE_RESULT_USER_CANCELED. Only a test's own call to givePurchase makes the buy
 * screen hand back a purchase.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class InAppBillingServiceStandIn extends IInAppBillingService.Stub {
    private static final int RESULT_OK = 0;
    private static final int RESULT_USER_CANCELED = 1;

    private final Context mContext;
    private String mPurchaseData;
    private String mSignature;

    public InAppBillingServiceStandIn(Context context) {
        mContext = context;
    }

    /** For tests only: the next buy screen hands back this purchase. */
    public void givePurchase(String purchaseData, String signature) {
        mPurchaseData = purchaseData;
        mSignature = signature;
    }

    /** What the buy screen hands back to the activity that started it. */
    public Intent buyResult() {
        Intent data = new Intent();
        data.putExtra("RESPONSE_CODE", mPurchaseData == null ? RESULT_USER_CANCELED : RESULT_OK);
        data.putExtra("INAPP_PURCHASE_DATA", mPurchaseData);
        data.putExtra("INAPP_DATA_SIGNATURE", mSignature);
        return data;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return RESULT_OK;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Intent buy = new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku);
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", RESULT_OK);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(mContext, 0, buy, PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", RESULT_OK);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
        return bundle;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return RESULT_OK;
    }
}
