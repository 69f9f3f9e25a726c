/*
 * Shows a system notification for each push message broadcast by FcmListenerService. onReceive
 * stores the context and the msg, type and url extras in fields, then posts to a Handler whose
 * handleMessage calls showNotification, which reads those fields back. showNotification raises the
 * stored badge count, picks a notification id and a tap action, and posts the notification. On
 * Android O and above it posts through createChannel with a platform builder; below O it posts
 * directly through NotificationManager with the compat builder. Sound, vibration and id reuse
 * follow boolean settings read through AppUtils.
 */
package com.belbera.baseapp.push;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import androidx.core.app.NotificationCompat;

import com.belbera.baseapp.AppUtils;
import com.belbera.baseapp.view.SplashActivity;
import com.hotfortune.tojong.R;

import java.util.Date;

public class MessageRecevie extends BroadcastReceiver {
	private int notificationId;
	private Context context;
	private String message;
	private String type;
	private String url;
	
	/**
	 * handleMessage ignores the message contents and uses only the fields set by the last
	 * onReceive.
	 */
	private final Handler handler = new Handler() {
	    @Override
	    public void handleMessage(Message msg){
			showNotification(context);
	    }
	};
	
	@TargetApi(Build.VERSION_CODES.O)
	private void createChannel(Context context, boolean sound, boolean vibration, String name, int notificationId, Notification.Builder builder, boolean setBadge, String badgeId) {
		// 알림 메니저
		String channelName = name + sound + vibration;
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.createNotificationChannelGroup(new NotificationChannelGroup("Message", "Message"));

		String description = context.getResources().getString(R.string.fcm_msg);


		int importance = NotificationManager.IMPORTANCE_DEFAULT;				// 알림 메니저 중요도: 기본
		NotificationChannel channel = new NotificationChannel(channelName, name, importance);
		channel.setDescription(description);
		channel.setGroup("Message");
		// 채널 알림색
		channel.setLightColor(Color.GREEN);

		try{
			if(sound){
				AudioAttributes attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
				channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), attributes);
			}
			else{
				// Passing null turns sound off for the channel. Errors while setting sound are
				// swallowed, so the channel is still created.
				channel.setSound(null, null);
			}
		}catch(Exception ex){}

		// The vibration flag also turns the channel's light on or off.
		if(vibration){
			channel.enableVibration(true);
			channel.enableLights(true);
		}
		else{
			channel.enableLights(false);
			channel.enableVibration(false);
		}

		// The channel is registered before notify because, on O and above, a notification is not
		// shown unless its channel exists.
		channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
		// 등록
		notificationManager.createNotificationChannel(channel);
		// 알림
		notificationManager.notify(notificationId, builder.build());
	}

	@TargetApi(Build.VERSION_CODES.O)
	public void showNotification(final Context context) {
		try {
			// The badge count goes up by one per notification; for example, a stored 4 becomes 5
			// and the badge shows 5. Any error here is swallowed so the notification still goes
			// out.
			int badgeCount = AppUtils.getIntSetting(context, "BADGE", 0);
			AppUtils.saveIntSetting(context, "BADGE", badgeCount+1);
			AppUtils.updateBadgeCount(context, AppUtils.getIntSetting(context, "BADGE", 0));
		}catch (Exception ex) {}
		
		// With the "알림" setting off, every notification uses id 2 and replaces the previous one.
		// With it on (the default), the id is the current time in seconds, so notifications stack
		// unless two arrive in the same second. The id is also the PendingIntent request code.
		notificationId =2;
		if (AppUtils.getBooleanSetting(context, "알림", true))
			notificationId = (int)(new Date().getTime()/1000);
		

		PendingIntent contentIntent = null;
		// A non-empty type makes a tap open url with ACTION_VIEW; otherwise a tap opens
		// SplashActivity, clearing any activities above an existing instance. Below Android S the
		// intent is one-shot; from S on a mutability flag is required, so FLAG_IMMUTABLE is used.
		if (type!=null && !type.isEmpty()) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
				contentIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_ONE_SHOT);
			else
				contentIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_IMMUTABLE);
		}
		else {
			Intent intent = new Intent(context, SplashActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
				contentIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_ONE_SHOT);
			else
				contentIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_IMMUTABLE);
		}

		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

		NotificationCompat.Builder builder = null;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			builder = new NotificationCompat.Builder(context)
					.setSmallIcon(R.mipmap.noti_icon)
					.setLargeIcon(bitmap);
		}
		else {
			builder = new NotificationCompat.Builder(context)
					.setSmallIcon(R.mipmap.ic_launcher);
		}
		
		builder.setTicker(context.getResources().getString(R.string.app_name))
				.setContentTitle(context.getResources().getString(R.string.app_name))
				.setContentText(message)
				.setAutoCancel(true);
		
		// The settings become "true"/"false" text to build the channel id. They must be read with
		// the same keys and defaults as the createChannel arguments below, or this id won't match
		// the channel created there.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			String pushSound = AppUtils.getBooleanSetting(context, "소리", false) + "";
			String pushVibrator = AppUtils.getBooleanSetting(context, "진동", true) + "";

			String badgeId = pushSound + pushVibrator;
			String channelId = "channel" + badgeId;

			Notification.Builder builderOL = new Notification.Builder(context, channelId)
					.setSmallIcon(R.mipmap.noti_icon)
					.setLargeIcon(bitmap)
					.setShowWhen(true)
					.setTicker(context.getResources().getString(R.string.app_name))
					.setContentTitle(context.getResources().getString(R.string.app_name))
					.setContentText(message)
					.setAutoCancel(true);

			Notification.BigTextStyle style = new Notification.BigTextStyle();
			style.bigText(message);
			builderOL.setStyle(style);


			// 커스텀
			builderOL.setContentIntent(contentIntent);

			createChannel(
					context,																		// 컨텍스트
					AppUtils.getBooleanSetting(context, "소리", false),									// 소리설정 여부
					AppUtils.getBooleanSetting(context, "진동",true),										// 진동설정 여부
					"channel",																		// 채널명
					notificationId,
					builderOL,																		// 빌더
					true,
					"");
		}
		else {
			NotificationCompat.BigTextStyle bigstyle = new NotificationCompat.BigTextStyle();
			bigstyle.bigText(message);
			
			builder.setStyle(bigstyle);
			builder.setContentIntent(contentIntent);


			// Below O, sound and vibration are set on each notification instead of on a channel,
			// from the same two settings.
			if(AppUtils.getBooleanSetting(context, "진동",true))		builder.setDefaults(Notification.DEFAULT_VIBRATE);
			if(AppUtils.getBooleanSetting(context, "소리", false))	builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			
			NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.notify(notificationId, builder.build());
		}
	}
	
	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Only broadcasts with the action set by FcmListenerService are handled, and their extras
		// are stored in fields for showNotification.
		if (intent.getAction().equals("MessageRecevie") ) {
			this.context = context;
			message = intent.getExtras().getString("msg");
			type =  intent.getExtras().getString("type");
			url = intent.getExtras().getString("url");

			// An empty message shows nothing, and the "푸시" setting (on by default) stops every
			// notification when false. message must not be null here.
			if (!message.isEmpty()) {
				if (AppUtils.getBooleanSetting(context, "푸시", true)) {
					Thread thread = new Thread(new Runnable() {
						@Override
						public void run() {
							try{
								// The Handler's handleMessage then calls showNotification with the
								// context stored above.
								handler.sendEmptyMessage(0);
							}
							catch(Exception ex){ }
						}
					});
					thread.run();
				}
			}
		}
	}
}
