/*
 * A page-call handler holding its activity, through AbstractJsInterface.
 */
package com.synero.cricketclient.rct.js;

import android.app.Activity;

public class DialogInterface extends AbstractJsInterface
{
    public DialogInterface(Activity activity)
    {
        super(activity);
    }
}
