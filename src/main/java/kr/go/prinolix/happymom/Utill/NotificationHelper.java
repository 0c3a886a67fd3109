/*
 * Registers the app's notification channel and posts the app's single notification.
 * createNotificationChannel must run before sendNotification on API 26 and later, since a
 * notification only appears on a channel that exists. sendNotification checks the user's push
 * setting, then builds a notification that opens ActMain with the beacon key.
 */
package kr.go.prinolix.happymom.Utill;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import kr.go.prinolix.happymom.ActMain;
import kr.go.prinolix.happymom.R;

public class NotificationHelper {
    /**
     * Every notification is posted to this channel. createNotificationChannel takes its channel id
     * from a string resource instead, so the two must name the same channel.
     */
    static String CHANNEL_ID = "happyMomChannel";

    public static void createNotificationChannel(Context context) {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getString(R.string.default_notification_channel_id);
            String descriptionTxt = "HappyMom default";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(name.toString(), descriptionTxt, importance);
            channel.setDescription("HappyMom default notification channel");
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }


    public static void sendNotification(Context context, String title, String msg, String beaconKey) {
        ConfigSettingControl configSettingControl = new ConfigSettingControl(context);
        boolean isPushOn = configSettingControl.getBool("setting_alarm_push");
        // With push turned off, nothing is built or posted.
        if (!isPushOn)
            return;

        Intent intent = new Intent(context, ActMain.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.putExtra("beaconKey", beaconKey);
        // CLEAR_TOP closes activities stacked above an existing ActMain instead of starting
        // another ActMain on top of them.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Request code 0 and FLAG_UPDATE_CURRENT reuse one PendingIntent and update its beaconKey
        // extra; API 31 and later require a mutability flag, hence FLAG_IMMUTABLE there.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                        : PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_stat_ic_notification)
                .setContentTitle(title)
                .setContentText(msg)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent) //클릭시 실행할 작업
                .setAutoCancel(true);

        // The fixed id 1 means each new notification replaces the one still showing.
        NotificationManagerCompat.from(context).notify(1, builder.build());
    }
}
