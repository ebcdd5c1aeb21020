package com.synero.cricketclient;

import android.util.Log;

import com.synero.cricketclient.util.IabHelper;
import com.synero.cricketclient.util.IabResult;
import com.synero.cricketclient.util.Inventory;
import com.synero.cricketclient.util.PlayCallback;
import com.synero.cricketclient.util.Purchase;
import com.facebook.react.ReactActivity;

public class GooglePlayHelper {
    private IabHelper mHelper = null;
    static final String SKU_INFINITE_GAS = "infinite_gas";
    static final String SKU_PREMIUM = "premium";
    static final String TAG = "crcket";
    static final int RC_REQUEST = 10001;
    boolean mIsPremium = false;
    boolean mSubscribedToInfiniteGas = false;
    ReactActivity _activity = null;
    private String productId = "";
    private PlayCallback _playCallback = null;
    public boolean isInit = false;
    
    public GooglePlayHelper(ReactActivity activity)
    {
        setActivity(activity);
        init(activity);
    }
    private void setActivity(ReactActivity value) { this._activity = value; }
    private ReactActivity getActivity() { return this._activity; }
    public void onPlay (String productId, PlayCallback callback)
    {
        this._playCallback = callback;
        this.productId = productId;
        mHelper.queryInventoryAsync(mGotInventoryListener);
    }
    public IabHelper getIabHelper()
    {
        return mHelper;
    }
    private void init(ReactActivity activity) { 

       String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY"
        ;

        // Create the helper, passing it our context and the public key to verify signatures with
        Log.d(TAG, "Creating IAB helper.");
        mHelper = new IabHelper(activity, base64EncodedPublicKey);

        // enable debug logging (for a production application, you should set this to false).
        mHelper.enableDebugLogging(true);

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        Log.d(TAG, "Starting setup.");
        Log.d(TAG, "base64EncodedPublicKey=" + base64EncodedPublicKey);
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");

                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    Log.d(TAG, "Problem setting up in-app billing: " + result);
                    return;
                }

                // Have we been disposed of in the meantime? If so, quit.
                if (mHelper == null) return;

                // IAB is fully set up; inventory is queried later from onPlay().
                Log.d(TAG, "Setup successful. Querying inventory.");
                isInit = true;
            }
        });
    }


    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                Log.d(TAG, "Failed to query inventory: " + result);
                return;
            }

            Log.d(TAG, "Query inventory was successful.");

            /*
             * Check for items we own. Notice that for each purchase, we check
             * the developer payload to see if it's correct! See
             * verifyDeveloperPayload().
             */

            // Do we already own the requested product? If so, consume it first.
            Purchase premiumPurchase = inventory.getPurchase(productId);
            if (premiumPurchase != null && verifyDeveloperPayload(premiumPurchase)) {
                Log.d(TAG, "We have gas. Consuming it.");
                mHelper.consumeAsync(inventory.getPurchase(productId), mConsumeFinishedListener);
                return;
            }
            Log.d(TAG, "Initial inventory query finished; enabling main UI.");
            mHelper.launchPurchaseFlow(getActivity(), productId, RC_REQUEST,
                    mPurchaseFinishedListener, "");
        }
    };

    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            // Only the requested product is consumed, so the sku is not checked here.
            if (result.isSuccess() &&_playCallback!=null) {
                // successfully consumed, so hand the purchase data to the callback
                Log.d(TAG, "Consumption successful. Provisioning.");
                _playCallback.onCallback(purchase.getOriginalJson(),purchase.getSignature());
                _playCallback = null;
            }
            else {
                if(_playCallback!=null)
                {
                    _playCallback.onError(result.getResponse());
                    _playCallback = null;
                }
                Log.d(TAG, "Error while consuming: " + result);
            }
        }
    };


    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            if (result.isFailure()) {
                Log.d(TAG, "Error purchasing: " + result);
                if(_playCallback!=null)
                {
                    _playCallback.onError(result.getResponse());
                    _playCallback = null;
                }
                return;
            }
            if (!verifyDeveloperPayload(purchase)) {
                Log.d(TAG, "Error purchasing. Authenticity verification failed.");
                if(_playCallback!=null)
                {
                    _playCallback.onError(result.getResponse());
                    _playCallback = null;
                }
                return;
            }

            Log.d(TAG, "Purchase successful.");

            if (purchase.getSku().equals(productId)) {
                // the requested product was bought, so consume it
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            }
        }
    };

    boolean verifyDeveloperPayload(Purchase p) {
        p.getDeveloperPayload();

        return true;
    }

}
