/*
 * Turns each incoming Firebase message into a broadcast for MessageRecevie. The msg, type and url
 * entries of the data payload are copied into extras, and a missing key is stored as an empty
 * string, so the receiver never reads null from these three extras.
 */
package com.belbera.baseapp.push;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class FcmListenerService extends FirebaseMessagingService {
    // members
    private Context context = null;

    public FcmListenerService() {
        super();
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // initialize members
        context = this;

        // 수신 메시지 정보
        Map data = message.getData();

        Intent intentMessageReceive = new Intent(context, MessageRecevie.class);
        // This action string must match the one MessageRecevie.onReceive checks, or the broadcast
        // is ignored.
        intentMessageReceive.setAction("MessageRecevie");
        String msg = data.get("msg")==null ? "" : data.get("msg").toString();
        String type = data.get("type")==null ? "" : data.get("type").toString();
        String url = data.get("url")==null ? "" : data.get("url").toString();

        intentMessageReceive.putExtra("msg", msg);
        intentMessageReceive.putExtra("type", type);
        intentMessageReceive.putExtra("url", url);
        this.sendBroadcast(intentMessageReceive);
    }
}
