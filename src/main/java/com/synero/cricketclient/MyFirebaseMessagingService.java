/*
 * Turns each data message from Firebase Cloud Messaging into a system notification that, when
 * tapped, starts PushBridgeServer carrying the message's "ext_params" string. The "title" and
 * "content" fields become the text, and an optional "imgUrl" is downloaded on the spot and shown
 * as a large picture. The static NOTIFICATION_ID counter is shared by every call and increases on
 * each post. Its current value is both the notification id and the PendingIntent request code, so
 * each notification keeps its own extras. The builder is chosen by SDK level, and only Android O
 * and later registers a channel first.
 */
package com.synero.cricketclient;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Incremented before each use, so the first notification posted gets id 2, the next 3, and so
     * on for the life of the process.
     */
    private static int NOTIFICATION_ID = 1;
    private String TAG = "com.synero.cricketclient";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            // A missing key yields null, and null title or content is passed straight to the
            // builders.
            Map<String, String> params = remoteMessage.getData();
            String content = params.get("content");
            String title = params.get("title");
            String imgUrl = params.get("imgUrl");
            String ext_params = params.get("ext_params");
            // With no image URL, the download is skipped and the notification uses big-text style.
            if(null == imgUrl || imgUrl.equals("")){
                sendNotification(title, content, null, ext_params);
            }else {
                try {
                    // The image is fetched on the calling thread, which blocks until it arrives. A
                    // malformed URL or any I/O failure still posts the notification, just without
                    // a picture.
                    URL url = new URL(imgUrl);

                    InputStream in = url.openStream();
                    // decodeStream returns null when the bytes are not a decodable image, which
                    // again leads to the text-only style.
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    sendNotification(title, content, bitmap, ext_params);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    sendNotification(title, content, null, ext_params);
                } catch (IOException e) {
                    e.printStackTrace();
                    sendNotification(title, content, null, ext_params);
                }

            }

        }
    }


    private void sendNotification(String title, String content, Bitmap bitmap, String ext_params) {
        // Bumped first so that the same new value reaches both getDefaultIntent and manager.notify
        // below.
        NOTIFICATION_ID += 1;

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Intent intent = new Intent();
        intent.setAction("com.tamic.myapp.action");


        NotificationCompat.BigTextStyle bigTextStyle =  new NotificationCompat.BigTextStyle();
        NotificationCompat.BigPictureStyle bigPictureStyle = null;
        // mStyle is always the big-text style. The picture style replaces it only when a bitmap
        // exists, and big text is filled with content only in the no-bitmap case.
        NotificationCompat.Style mStyle = bigTextStyle;

        if(null != bitmap){
            bigPictureStyle = new NotificationCompat.BigPictureStyle();
            bigPictureStyle.bigPicture(bitmap);
        }else{
            bigTextStyle.bigText(content);
        }


        Notification myNotification = null;
        // API 22 to 25 uses the compat builder with the chosen style. API 16 to 21 uses the
        // platform builder with no style and an explicit timestamp. API 26 and later needs the
        // channel-aware builder.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            myNotification = new NotificationCompat.Builder(this)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                    .setSmallIcon(R.drawable.push_iocn)
                    .setContentTitle(title)
                    .setStyle(null != bigPictureStyle ? bigPictureStyle : mStyle)
                    .setContentText(content)
                    .setContentIntent(getDefaultIntent(ext_params, NOTIFICATION_ID))
                    .build();
        }
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ) {
            myNotification = new Notification.Builder(this)
                    .setAutoCancel(false)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                    .setSmallIcon(R.drawable.push_iocn)
                    .setContentTitle(title)
                    .setContentIntent(getDefaultIntent(ext_params, NOTIFICATION_ID))
                    .setContentText(content)
                    .setWhen(System.currentTimeMillis())
                    .build();
        }
        else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // The channel is re-registered on every notification under the fixed id
            // "bada_channel_01", which the builder below must name exactly.
            NotificationChannel channel = new NotificationChannel("bada_channel_01","bada_channel", importance);
            channel.setDescription("bada_cric");
            // Configure the notification channel.
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            channel.setShowBadge(false);
            manager.createNotificationChannel(channel);
            myNotification = new NotificationCompat.Builder(this, "bada_channel_01")
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                    .setSmallIcon(R.drawable.push_iocn)
                    .setStyle(null != bigPictureStyle ? bigPictureStyle : mStyle)
                    .setContentText(content)
                    .setContentTitle(title)
                    .setContentIntent(getDefaultIntent(ext_params, NOTIFICATION_ID))
                    .build();
        }
        // Added on every branch, so tapping dismisses the notification; this overrides
        // setAutoCancel(false) on the platform-builder branch.
        myNotification.flags |= Notification.FLAG_AUTO_CANCEL;
        // A new id per call means earlier notifications stay visible instead of being replaced.
        manager.notify(NOTIFICATION_ID, myNotification);
    }

    /**
     * Wraps an intent that starts PushBridgeServer with ext_params in a Bundle. The id serves as
     * the request code because FLAG_UPDATE_CURRENT would otherwise rewrite the extras of any
     * earlier pending intent that matches. For example, notifications 2 and 3 each deliver their
     * own ext_params.
     */
    protected PendingIntent getDefaultIntent(String ext_params, int id) {
        Intent notificationIntent = new Intent(this, PushBridgeServer.class);
        Bundle bundle = new Bundle();
        bundle.putString("ext_params", ext_params);
        notificationIntent.putExtras(bundle);
        return PendingIntent.getService(this, id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onDeletedMessages() {
        // Nothing is done beyond the superclass behaviour when the server reports dropped
        // messages.
        super.onDeletedMessages();
    }
}
