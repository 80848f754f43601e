/*
 * Subclasses Firebase's messaging service, adding only a log tag and an empty token-handling
 * method.
 */
package com.alsafen.firevvbasenotify;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseInstanceIDvvService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseIIDService";

    private void sendRegistrationToServer(String token) {
    }
}
