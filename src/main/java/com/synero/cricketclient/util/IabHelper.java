/*
 * Talks to Play's in-app billing service over its bound AIDL interface. startSetup binds the
 * service and stores it only when billing is supported. Every other operation gets it through
 * checkSetupDone and fails with code 3 until then. A purchase has two halves: launchPurchaseFlow
 * stores the request code and listener, and the activity must pass its onActivityResult to
 * handleActivityResult, which reports the outcome. queryInventoryAsync and consumeAsync make their
 * blocking calls on a new thread and post the result through mHandler. dispose unbinds and clears
 * the shared state.
 */
package com.synero.cricketclient.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender.SendIntentException;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * In-app billing through Play's billing service (version 3): binds the service, reads the owned
 * purchases, starts a purchase and reads its result, consumes a purchase. Each purchase is checked
 * against the app's public key, and one whose signature fails is reported as a failure. The
 * listeners of the Async calls are called on the main thread.
 */
public class IabHelper
{
  /**
   * Play's codes are zero or positive, and the codes from -1001 down come only from this helper,
   * so both kinds can share IabResult without clashing.
   */
  public static final int BILLING_RESPONSE_RESULT_OK = 0;
  public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
  public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
  public static final int IABHELPER_BAD_RESPONSE = -1002;
  public static final int IABHELPER_VERIFICATION_FAILED = -1003;
  public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
  public static final int IABHELPER_USER_CANCELLED = -1005;
  public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
  public static final int IABHELPER_MISSING_TOKEN = -1007;

  /**
   * Every call to the service passes version 3 and the "inapp" type, so only one-time products are
   * ever queried or bought.
   */
  static final int API_VERSION = 3;
  static final String ITEM_TYPE_INAPP = "inapp";
  /**
   * Keys of the Bundles and Intents the service returns; they must match Play's names exactly.
   */
  static final String RESPONSE_CODE = "RESPONSE_CODE";
  static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
  static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
  static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
  static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
  static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
  static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";

  /**
   * Logging stays off until enableDebugLogging(true).
   */
  boolean mDebugLog = false;
  String mDebugTag = "IabHelper";
  Context mContext;
  String mSignatureBase64;
  /**
   * Null until setup succeeds, and again after a disconnect or dispose.
   */
  IInAppBillingService mService;
  ServiceConnection mServiceConn;
  /**
   * These two fields hold the single purchase in flight; a second launch overwrites them.
   */
  int mRequestCode;
  OnIabPurchaseFinishedListener mPurchaseListener;
  /**
   * Bound to the main looper, so posted results run on the main thread whatever thread produced
   * them.
   */
  final Handler mHandler = new Handler(Looper.getMainLooper());

  public interface OnIabSetupFinishedListener {
    void onIabSetupFinished(IabResult result);
  }

  public interface QueryInventoryFinishedListener {
    void onQueryInventoryFinished(IabResult result, Inventory inv);
  }

  public interface OnIabPurchaseFinishedListener {
    void onIabPurchaseFinished(IabResult result, Purchase info);
  }

  public interface OnConsumeFinishedListener {
    void onConsumeFinished(Purchase purchase, IabResult result);
  }

  public IabHelper(Context ctx, String base64PublicKey) {
    // The application context is kept, so the binding is not tied to an activity.
    mContext = ctx.getApplicationContext();
    mSignatureBase64 = base64PublicKey;
  }

  public void enableDebugLogging(boolean enable) {
    mDebugLog = enable;
  }

  /**
   * Binds Play's billing service; with none on the device the listener gets
   * BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE.
   */
  public void startSetup(final OnIabSetupFinishedListener listener) {
    // Kept in a field because dispose needs this same connection object to unbind.
    mServiceConn = new ServiceConnection() {
      @Override
      public void onServiceConnected(ComponentName name, IBinder binder) {
        IInAppBillingService service = IInAppBillingService.Stub.asInterface(binder);
        IabResult result;
        try {
          // Only a 0 response stores the service; any other leaves mService null, so later calls
          // fail in checkSetupDone.
          int response = service.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
          if (response == BILLING_RESPONSE_RESULT_OK) mService = service;
          result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
                  ? "Setup successful." : "Error checking for billing v3 support.");
        } catch (RemoteException e) {
          result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing.");
        }
        logDebug(result.toString());
        listener.onIabSetupFinished(result);
      }

      @Override
      public void onServiceDisconnected(ComponentName name) {
        // After a disconnect, operations fail until setup runs again.
        mService = null;
      }
    };
    Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
    serviceIntent.setPackage("com.android.vending");
    // Checks that a handler for the bind action exists; when Play's package is absent the list is
    // empty.
    List<ResolveInfo> services = mContext.getPackageManager().queryIntentServices(serviceIntent, 0);
    // With no service or a failed bind, the listener is called at once with code 3; otherwise it
    // is called later from onServiceConnected.
    if (services == null || services.isEmpty()
            || !mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
      // Cleared so that dispose does not unbind a connection that was never bound.
      mServiceConn = null;
      listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
              "Billing service unavailable on device."));
    }
  }

  public void dispose() {
    // A second call finds mServiceConn null and skips the unbind.
    if (mServiceConn != null) mContext.unbindService(mServiceConn);
    mServiceConn = null;
    mService = null;
    mPurchaseListener = null;
  }

  public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
    // getPurchases is a blocking remote call, so it runs on a fresh thread.
    new Thread(new Runnable() {
      @Override
      public void run() {
        IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
        Inventory inv = null;
        try {
          inv = queryInventory();
        } catch (IabException e) {
          // On failure inv stays null, so the listener must check the result before reading the
          // inventory.
          result = e.getResult();
        }
        final IabResult finalResult = result;
        final Inventory finalInv = inv;
        mHandler.post(new Runnable() {
          @Override
          public void run() {
            listener.onQueryInventoryFinished(finalResult, finalInv);
          }
        });
      }
    }).start();
  }

  /**
   * The owned purchases; one whose signature fails fails the whole query.
   */
  Inventory queryInventory() throws IabException {
    // Throws code 3 before any remote call if setup has not succeeded.
    IInAppBillingService service = checkSetupDone("queryInventory");
    Inventory inv = new Inventory();
    String continueToken = null;
    try {
      // Owned items come back in pages. Each page's continuation token is passed to the next call
      // until the token is empty or absent. For example: call 1 with null returns token "t", call
      // 2 with "t" returns none, and the loop ends.
      do {
        Bundle owned = service.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, continueToken);
        int response = getResponseCode(owned);
        if (response != BILLING_RESPONSE_RESULT_OK) {
          throw new IabException(response, "Error refreshing inventory (querying owned items).");
        }
        ArrayList<String> dataList = owned.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
        ArrayList<String> signatureList = owned.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
        if (dataList == null || signatureList == null) {
          throw new IabException(IABHELPER_BAD_RESPONSE, "getPurchases() returned no purchase lists.");
        }
        for (int i = 0; i < dataList.size(); i++) {
          // The two lists are parallel: the signature at index i belongs to the data at index i.
          if (!verifyPurchase(dataList.get(i), signatureList.get(i))) {
            throw new IabException(IABHELPER_VERIFICATION_FAILED, "Purchase signature verification failed.");
          }
          // Inventory keys by sku, so a later purchase of the same sku replaces an earlier one.
          inv.addPurchase(new Purchase(dataList.get(i), signatureList.get(i)));
        }
        continueToken = owned.getString(INAPP_CONTINUATION_TOKEN);
      } while (!TextUtils.isEmpty(continueToken));
    } catch (RemoteException e) {
      // Remote and JSON failures are wrapped, so callers only ever catch IabException.
      throw new IabException(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.", e);
    } catch (JSONException e) {
      throw new IabException(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.", e);
    }
    return inv;
  }

  /**
   * Starts Play's buy screen for sku; its result comes back through handleActivityResult.
   */
  public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                 OnIabPurchaseFinishedListener listener, String extraData) {
    IabResult result;
    try {
      IInAppBillingService service = checkSetupDone("launchPurchaseFlow");
      Bundle buyIntentBundle = service.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
      int response = getResponseCode(buyIntentBundle);
      if (response == BILLING_RESPONSE_RESULT_OK) {
        PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
        // Stored before the buy screen starts, because its result arrives later through
        // handleActivityResult. On this path the listener is not called here.
        mRequestCode = requestCode;
        mPurchaseListener = listener;
        act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        return;
      }
      result = new IabResult(response, "Unable to buy item");
    } catch (IabException e) {
      result = e.getResult();
    } catch (SendIntentException e) {
      // Clears the stored listener so that a stray activity result is not reported for a launch
      // that failed.
      mPurchaseListener = null;
      result = new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent.");
    } catch (RemoteException e) {
      result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow");
    }
    // Every failure path reports at once, with a null purchase.
    listener.onIabPurchaseFinished(result, null);
  }

  /**
   * Reads the buy screen's result for the request that launchPurchaseFlow started; false for any
   * other request.
   */
  public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
    // False lets the caller handle other request codes. It is also false once this request was
    // handled, since the listener was cleared.
    if (requestCode != mRequestCode || mPurchaseListener == null) return false;
    OnIabPurchaseFinishedListener listener = mPurchaseListener;
    // Cleared before the listener runs, so a purchase the listener itself launches keeps its new
    // listener.
    mPurchaseListener = null;
    if (data == null) {
      listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
      return true;
    }
    // getExtras can be null; getResponseCode reads that as 0.
    int responseCode = getResponseCode(data.getExtras());
    String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
    String dataSignature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);
    Purchase purchase = null;
    IabResult result;
    // RESULT_OK with code 0 means parse and verify. RESULT_OK with another code passes Play's code
    // on, a cancel gives -1005, and anything else gives -1006.
    if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK) {
      try {
        // Built before verification, so on a signature failure the listener still receives the
        // purchase, alongside the failure result.
        purchase = new Purchase(purchaseData, dataSignature);
        result = verifyPurchase(purchaseData, dataSignature)
                ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Success")
                : new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed for sku " + purchase.getSku());
      } catch (JSONException | NullPointerException e) {
        // If the constructor throws, purchase stays null and the result is -1002.
        result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
      }
    } else if (resultCode == Activity.RESULT_OK) {
      result = new IabResult(responseCode, "Problem purchasing item.");
    } else if (resultCode == Activity.RESULT_CANCELED) {
      result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
    } else {
      result = new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response.");
    }
    logDebug("Purchase finished: " + result);
    listener.onIabPurchaseFinished(result, purchase);
    return true;
  }

  public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
    new Thread(new Runnable() {
      @Override
      public void run() {
        IabResult result;
        try {
          IInAppBillingService service = checkSetupDone("consume");
          // Consumption needs the purchase token; an empty one fails with -1007 without contacting
          // the service.
          if (TextUtils.isEmpty(purchase.getToken())) {
            throw new IabException(IABHELPER_MISSING_TOKEN, "Purchase is missing token for sku: " + purchase.getSku());
          }
          // Play's code is passed through, so a non-zero result carries Play's reason.
          int response = service.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
          result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
                  ? "Successful consume of sku " + purchase.getSku() : "Error consuming sku " + purchase.getSku());
        } catch (IabException e) {
          result = e.getResult();
        } catch (RemoteException e) {
          result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming.");
        }
        final IabResult finalResult = result;
        mHandler.post(new Runnable() {
          @Override
          public void run() {
            // The listener gets back the same purchase it passed in, with the result.
            listener.onConsumeFinished(purchase, finalResult);
          }
        });
      }
    }).start();
  }

  IInAppBillingService checkSetupDone(String operation) throws IabException {
    // Read once into a local, so a disconnect that nulls the field mid-operation does not affect
    // the reference in use.
    IInAppBillingService service = mService;
    if (service == null) {
      throw new IabException(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
              "IAB helper is not set up. Can't perform operation: " + operation);
    }
    return service;
  }

  /** Play leaves RESPONSE_CODE out on success, and may send it as an int or a long. */
  static int getResponseCode(Bundle b) {
    // For example: no key gives 0, Integer 7 or Long 7L gives 7, and a String gives -1002.
    Object o = b == null ? null : b.get(RESPONSE_CODE);
    if (o == null) return BILLING_RESPONSE_RESULT_OK;
    if (o instanceof Number) return ((Number) o).intValue();
    return IABHELPER_BAD_RESPONSE;
  }

  /** Checks signedData's SHA1withRSA signature against the app's public key. */
  boolean verifyPurchase(String signedData, String signature) {
    // Empty data, an empty signature or a missing key all fail verification, so without a
    // configured key every purchase is rejected.
    if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature) || TextUtils.isEmpty(mSignatureBase64)) {
      return false;
    }
    try {
      // The key is a base64 X.509 public key, decoded again on each call.
      PublicKey key = KeyFactory.getInstance("RSA")
              .generatePublic(new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT)));
      Signature sig = Signature.getInstance("SHA1withRSA");
      sig.initVerify(key);
      // getBytes uses the platform default charset, which is UTF-8 on Android.
      sig.update(signedData.getBytes());
      return sig.verify(Base64.decode(signature, Base64.DEFAULT));
    } catch (GeneralSecurityException | IllegalArgumentException e) {
      logDebug("Signature verification failed: " + e);
      return false;
    }
  }

  void logDebug(String msg) {
    // Writes only when debug logging is enabled.
    if (mDebugLog) Log.d(mDebugTag, msg);
  }
}
