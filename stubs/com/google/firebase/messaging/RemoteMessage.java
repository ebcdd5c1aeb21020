/*
 * Stand-in for Firebase Cloud Messaging (the releases that hold FirebaseInstanceIdService are not
 * served): a message's sender and its data.
 */
package com.google.firebase.messaging;

import java.util.Map;

public final class RemoteMessage {
    private final String mFrom;
    private final Map<String, String> mData;

    RemoteMessage(String from, Map<String, String> data) {
        mFrom = from;
        mData = data;
    }

    public String getFrom() {
        return mFrom;
    }

    public Map<String, String> getData() {
        return mData;
    }
}
