/*
 * A page-call handler holding its activity, through AbstractJsInterface.
 */
package com.synero.cricketclient.rct.js;

import android.app.Activity;

public class IntentInterface extends AbstractJsInterface
{
    public IntentInterface(Activity activity)
    {
        super(activity);
    }
}
