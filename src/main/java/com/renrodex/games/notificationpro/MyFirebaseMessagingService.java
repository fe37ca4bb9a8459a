/*
 * Bridges push-service callbacks into the app. A new token is saved under "regId" in the
 * "ah_firebase" preferences and then announced. Each incoming message's "message" value is
 * rebroadcast inside the process for whichever screen is listening.
 */
package com.renrodex.games.notificationpro;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onNewToken(String token) {
        // Monthly reads the token from here
        getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE).edit().putString("regId", token).apply();
        // LocalBroadcastManager delivers this broadcast only to receivers registered with it in
        // this process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("registrationComplete"));
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Intent pushNotification = new Intent("pushNotification");
        // A message with no "message" key puts null in the extra.
        pushNotification.putExtra("message", remoteMessage.getData().get("message"));
        LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
    }
}
