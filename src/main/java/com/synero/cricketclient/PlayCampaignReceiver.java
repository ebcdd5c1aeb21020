/*
 * Logs each received broadcast and stores its "referrer" string extra through
 * Config.setExtensionReferrer, passing null when that extra is absent.
 */
package com.synero.cricketclient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class PlayCampaignReceiver extends BroadcastReceiver {

    private static final String LOGTAG = "PlayCampaignReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(LOGTAG, "onReceive intent=" + intent);

        Config.setExtensionReferrer(intent.getStringExtra("referrer"));
    }
}
