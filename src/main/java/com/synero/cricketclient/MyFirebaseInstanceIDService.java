/*
 * Firebase instance-ID service whose token-refresh callback only calls the superclass.
 */
package com.synero.cricketclient;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {

        super.onTokenRefresh();
    }

}
