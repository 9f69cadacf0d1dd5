/*
 * Turns Firebase Cloud Messaging data payloads into system notifications, either with a downloaded
 * picture or as text with an intent that carries the payload fields to an activity. handleIntent
 * wraps the library's own dispatch: it clears messageDispatched, lets the superclass deliver the
 * message, cancels notifications whose tag contains "FCM-Notification", and calls
 * onMessageReceived itself when the superclass did not. Static helpers keep the registration token
 * and a topic bit mask in default shared preferences, fetch a token when none is stored, and pass
 * tokens to MyGlobal.RegisterMessagingToken. Every notification posted here uses id 0 on the
 * channel whose id is the app_name string, so a newer one replaces an older one.
 */
package com.fenrotix.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.fenrotix.R;
import com.fenrotix.activities.MainActivity;
import com.fenrotix.activities.NotificationActivity;
import com.velvidex.exchangeprotocols.General.AdvisoryCall;
import com.velvidex.exchangeprotocols.MyGlobal;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Set to true on entry to onMessageReceived and reset by handleIntent before it calls super,
     * so handleIntent can tell afterwards whether the superclass reached onMessageReceived.
     */
    private boolean messageDispatched;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Marking dispatch first lets handleIntent skip its own fallback call when the superclass
        // already delivered this message.
        messageDispatched = true;

        Log.d("TAG", "======>" + remoteMessage.getData());
        Log.d("TAG", "======>" + remoteMessage.getNotification());

        // Only payloads with a "Body" key produce a notification; any other message is received
        // and then dropped.
        if (remoteMessage.getData().get("Body") != null) {
            String title = remoteMessage.getData().get("Title");
            String message = remoteMessage.getData().get("Body");
            // Optional keys default to "" so the length checks and equalsIgnoreCase calls below
            // never see null.
            String type = remoteMessage.getData().get("CallType") != null ? remoteMessage.getData().get("CallType").trim() : "";
            String imageUrl = remoteMessage.getData().get("ImageUrl") != null ? remoteMessage.getData().get("ImageUrl").trim() : "";
            String link = remoteMessage.getData().get("ImageNavigation") != null ? remoteMessage.getData().get("ImageNavigation").trim() : "";
            // One-element array so the anonymous Glide target can store the loaded bitmap in a
            // local that the enclosing method declared.
            Bitmap[] bitmapImage = new Bitmap[1];

            if (imageUrl.length() > 5) {
                // title is reassigned in the text branch, so it is not effectively final; this
                // copy is what the anonymous class may capture.
                final String finalTitle = title;
                // Glide loads the image asynchronously and calls onResourceReady only on success;
                // CustomTarget's default failure handling posts nothing, so a failed load leaves
                // this message with no notification.
                Glide.with(this)
                        .asBitmap()
                        .load(imageUrl)
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                bitmapImage[0] = resource;
                                PendingIntent intentPendingPictureDetail = null;
                                // Same five-character rule as for the image: only a longer link
                                // gets a view intent; otherwise the picture notification has no
                                // tap action.
                                if (link.length() > 5) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(link));
                                    // FLAG_ONE_SHOT lets the pending intent be sent once, so a
                                    // second tap on a stale copy does nothing.
                                    intentPendingPictureDetail = PendingIntent.getActivity(MyFirebaseMessagingService.this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
                                }
                                String channelId = getString(R.string.app_name);
                                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                NotificationCompat.Builder notificationBuilderPicture = new NotificationCompat.Builder(MyFirebaseMessagingService.this, channelId)
                                        .setSmallIcon(R.mipmap.ic_launcher)
                                        .setContentTitle(finalTitle)
                                        .setContentText(message)
                                        .setAutoCancel(true)
                                        .setLargeIcon(bitmapImage[0])
                                        .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmapImage[0]))
                                        .setPriority(NotificationManager.IMPORTANCE_HIGH)
                                        .setSound(defaultSoundUri);
                                // A null content intent is accepted and simply leaves the
                                // notification without a tap action.
                                notificationBuilderPicture.setContentIntent(intentPendingPictureDetail);

                                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                                // Since android Oreo notification channel is needed.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    NotificationChannel channel = new NotificationChannel(channelId,
                                            "Channel human readable title",
                                            NotificationManager.IMPORTANCE_HIGH);
                                    notificationManager.createNotificationChannel(channel);
                                }

                                // Id 0 is shared by every notification here, so this replaces any
                                // earlier one still shown.
                                notificationManager.notify(0, notificationBuilderPicture.build());
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                            }
                        });
            } else {
                //Creating an intent for the notification
                Intent intent;
                // The target activity and the extras are chosen separately: "256" selects
                // MainActivity but still falls into the final else for its extras.
                if (type.equalsIgnoreCase("256")) {
                    intent = new Intent(this, MainActivity.class);
                } else {
                    intent = new Intent(this, NotificationActivity.class);
                }
                if (type.equalsIgnoreCase("1")) {
                    intent.putExtra("TITLE", title);
                    intent.putExtra("MESSAGE", message);
                    intent.putExtra("TYPE", type);
                    // Flag to indicate notification via code.
                    intent.putExtra("FROM_NOTIFICATION", true);
                } else if (type.equalsIgnoreCase("32")) {
                    // The visible notification title is overridden as well as the extra, so a "32"
                    // message always shows "Admin" whatever Title was sent.
                    title = "Admin";
                    intent.putExtra("TITLE", "Admin");
                    intent.putExtra("MESSAGE", message);
                    intent.putExtra("TYPE", type);
                    // Flag to indicate notification via code.
                    intent.putExtra("FROM_NOTIFICATION", true);
                } else if (type.equalsIgnoreCase("2") | type.equalsIgnoreCase("4") | type.equalsIgnoreCase("8")) {
                    intent.putExtra("TITLE", title);
                    intent.putExtra("MESSAGE", message);
                    intent.putExtra("TYPE", type);
                    intent.putExtra("ID", remoteMessage.getData().get("ID"));
                    intent.putExtra("Series", remoteMessage.getData().get("Series"));
                    intent.putExtra("Status", remoteMessage.getData().get("Status"));
                    intent.putExtra("Strike", remoteMessage.getData().get("Strike"));
                    intent.putExtra("Symbol", remoteMessage.getData().get("Symbol"));
                    intent.putExtra("EntryPriceUpto", remoteMessage.getData().get("EntryPriceUpto"));
                    intent.putExtra("Remarks", remoteMessage.getData().get("Remarks"));
                    intent.putExtra("OptionType", remoteMessage.getData().get("OptionType"));
                    intent.putExtra("Instrument", remoteMessage.getData().get("Instrument"));
                    intent.putExtra("ExitedAtPrice", remoteMessage.getData().get("ExitedAtPrice"));
                    intent.putExtra("Side", remoteMessage.getData().get("Side"));
                    intent.putExtra("EntryPrice", remoteMessage.getData().get("EntryPrice"));
                    intent.putExtra("EndDate", remoteMessage.getData().get("EndDate"));
                    intent.putExtra("Target1", remoteMessage.getData().get("Target1"));
                    intent.putExtra("Target2", remoteMessage.getData().get("Target2"));
                    intent.putExtra("Target3", remoteMessage.getData().get("Target3"));
                    intent.putExtra("scripName", remoteMessage.getData().get("scripName"));
                    intent.putExtra("Periodicity", remoteMessage.getData().get("Periodicity"));
                    intent.putExtra("Product", remoteMessage.getData().get("Product"));
                    intent.putExtra("ExitedAtTime", remoteMessage.getData().get("ExitedAtTime"));
                    intent.putExtra("StopLoss", remoteMessage.getData().get("StopLoss"));
                    intent.putExtra("intLastModified", remoteMessage.getData().get("intLastModified"));
                    intent.putExtra("Exchange", remoteMessage.getData().get("Exchange"));
                    intent.putExtra("Expiry", remoteMessage.getData().get("Expiry"));
                    intent.putExtra("Date", remoteMessage.getData().get("Date"));
                    // Flag to indicate notification via code.
                    intent.putExtra("FROM_NOTIFICATION", true);
                } else {
                    intent.putExtra("TITLE", title);
                    intent.putExtra("MESSAGE", message);
                    intent.putExtra("TYPE", type);
                    // Flag to indicate notification via code.
                    intent.putExtra("FROM_NOTIFICATION", true);
                }
                // CLEAR_TOP brings an existing instance of the target activity to the front and
                // removes activities stacked above it instead of adding another copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent pendingIntent = null;
                // A link longer than five characters wins over the activity intent: the tap opens
                // the link, and the intent with extras built above is not used.
                if (link.length() > 5) {
                    Intent Otherintent = new Intent(Intent.ACTION_VIEW);
                    Otherintent.setData(Uri.parse(link));
                    pendingIntent = PendingIntent.getActivity(this, 0, Otherintent, PendingIntent.FLAG_ONE_SHOT);
                } else {
                    // Request code 0 and the same component match any earlier pending intent, so
                    // FLAG_UPDATE_CURRENT replaces its extras with this message's values.
                    pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
                }
                String channelId = getString(R.string.app_name);
                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                NotificationCompat.Builder notificationBuilder = null;
                notificationBuilder = new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                        .setAutoCancel(true)
                        .setPriority(NotificationManager.IMPORTANCE_HIGH)
                        .setSound(defaultSoundUri);
                notificationBuilder.setContentIntent(pendingIntent);

                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                // Since android Oreo notification channel is needed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel channel = new NotificationChannel(channelId,
                            "Channel human readable title",
                            NotificationManager.IMPORTANCE_HIGH);
                    notificationManager.createNotificationChannel(channel);
                }

                notificationManager.notify(0, notificationBuilder.build());
            }
        }
    }

    @Override
    public void onNewToken(@NonNull String token) {
        // MyGlobal.context may be null here; saveTokenToPrefs then returns without storing, but
        // the next line still registers the token.
        saveTokenToPrefs(token, MyGlobal.context);
        MyGlobal.RegisterMessagingToken(token);
    }

    @Override
    public boolean handleIntentOnMainThread(Intent intent) {
        return super.handleIntentOnMainThread(intent);
    }

    /**
     * Rebuilds a RemoteMessage from the raw extras before the superclass runs, so the fallback
     * below can deliver even payloads the superclass handles without calling onMessageReceived;
     * any extra with a null value would throw at toString.
     */
    @Override
    public void handleIntent(Intent intent) {
        Bundle data = intent.getExtras();
        RemoteMessage.Builder oBuilder = new RemoteMessage.Builder("MyFirebaseMessagingService");
        if (data != null) {
            for (String key : intent.getExtras().keySet()) {
                oBuilder.addData(key, intent.getExtras().get(key).toString());
            }
        }
        // Must be cleared before super.handleIntent so that a true value afterwards can only come
        // from this delivery.
        messageDispatched = false;
        super.handleIntent(intent);
        // Runs after super so that any notification the superclass posted is already active and
        // can be cancelled before this class posts its own.
        removeFirebaseOrigianlNotificaitons();
        // Example: a payload that the superclass shows as a system notification never reaches
        // onMessageReceived, the flag stays false, and this call rebuilds the notification from
        // the copied extras.
        if (data != null && !messageDispatched) {
            onMessageReceived(oBuilder.build());
        }
    }

    /**
     * Inner, not static, so onPostExecute can use the service's getString and getSystemService;
     * the download runs off the main thread and the notification is built back on it.
     */
    public class generatePictureStyleNotification extends AsyncTask<String, Void, Bitmap> {

        private Context mContext;
        private String title, message, imageUrl, link;

        public generatePictureStyleNotification(Context context, String mTitle, String mMessage, String mImageUrl, String mLink) {
            super();
            this.mContext = context;
            this.title = mTitle;
            this.message = mMessage;
            this.imageUrl = mImageUrl;
            this.link = mLink;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            try {
                URL url = new URL(this.imageUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                return BitmapFactory.decodeStream(connection.getInputStream());

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);

            String channelId = getString(R.string.app_name);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // Create Pending Intents.
            PendingIntent intentPendingPictureDetail = null;
            if (link.length() > 5) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(link));
                intentPendingPictureDetail = PendingIntent.getActivity(MyFirebaseMessagingService.this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
            }

            NotificationCompat.Builder notificationBuilderPicture = new NotificationCompat.Builder(MyFirebaseMessagingService.this, channelId)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setLargeIcon(result)
                    .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(result))
                    .setPriority(NotificationManager.IMPORTANCE_HIGH)
                    .setSound(defaultSoundUri);

            notificationBuilderPicture.setContentIntent(intentPendingPictureDetail);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Since android Oreo notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId,
                        "Channel human readable title",
                        NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);
            }

            // Shares id 0 with the other paths, so this picture notification replaces whatever
            // they last posted.
            notificationManager.notify(0, notificationBuilderPicture.build());
        }
    }

    /**
     * Each topic is a distinct power of two, so several can be combined with | into one int mask,
     * such as the value stored by saveTopicToPrefs.
     */
    public static class Topics {
        public static final int general = 1;
        public static final int research = 2;
        public static final int radar = 4;
        public static final int holding = 8;
        public static final int reminder = 16;
        public static final int news = 32;

        /**
         * An unknown name maps to 0, the same value getTopicFromPrefs returns for a null context.
         * topic must not be null, because a switch on a null String throws
         * NullPointerException.
         */
        public static int fromString(String topic) {
            switch (topic) {
                case "general":
                    return general;
                case "research":
                    return research;
                case "radar":
                    return radar;
                case "holding":
                    return holding;
                case "reminder":
                    return reminder;
                case "news":
                    return news;
            }
            return 0;
        }

        /**
         * Maps single flags only: general | research is 3, matches no case, and returns "".
         */
        public static String toString(int topic) {
            switch (topic) {
                case general:
                    return "general";
                case research:
                    return "research";
                case radar:
                    return "radar";
                case holding:
                    return "holding";
                case reminder:
                    return "reminder";
                case news:
                    return "news";
            }
            return "";
        }
    }

    /**
     * Asynchronous: the token arrives later in onComplete, and a failed task is dropped silently,
     * leaving the stored token unchanged.
     */
    public static void generateToken(final Context ctx) {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            return;
                        }

                        // Get new FCM registration token
                        String token = task.getResult();

                        saveTokenToPrefs(token, ctx);
                    }
                });
    }

    /**
     * apply() writes in the background, so a read right after sees the new value in memory even
     * before it is on disk; a null ctx also skips the registration call.
     */
    public static void saveTokenToPrefs(String _token, Context ctx) {
        if (ctx == null) return;

        // Access Shared Preferences
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);

        // Save to SharedPreferences
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("fcm_registration_id", _token);
        editor.apply();
        MyGlobal.RegisterMessagingToken(_token);
    }

    /**
     * Returns null when no token is stored and starts generateToken, whose result is saved later;
     * a later call then finds it.
     */
    public static String getTokenFromPrefs(Context ctx) {
        if (ctx == null) return null;
        // Access Shared Preferences
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);

        // Get saved registration id
        String registrationId = preferences.getString("fcm_registration_id", null);

        if (registrationId == null) {
            generateToken(ctx);
        }

        return registrationId;
    }

    /**
     * This returns 0 when the context is null and -1 when no topic has been saved, so a saved 0
     * (every topic switched off) stays apart from first use.
     */
    public static int getTopicFromPrefs(Context ctx) {
        if (ctx == null) return 0;
        // Access Shared Preferences
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);

        // Get saved registration topic
        int registrationTopic = preferences.getInt("fcm_registration_topic", -1);

        return registrationTopic;
    }

    public static void saveTopicToPrefs(int _topic, Context ctx) {
        if (ctx == null) return;

        // Access Shared Preferences
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);

        // Save registration topic
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("fcm_registration_topic", _topic);
        editor.apply();
    }

    /**
     * Only CallType "1" yields an AdvisoryCall and every other type returns null; a payload
     * without CallType throws NullPointerException, since equalsIgnoreCase is called on the
     * missing value.
     */
    public static AdvisoryCall CreateAdvisory(RemoteMessage oRemoteMessage) {
        AdvisoryCall oAdv = null;
        if (oRemoteMessage.getData().get("CallType").equalsIgnoreCase("1")) {
            // Arguments are positional, so this order must stay in step with the AdvisoryCall
            // constructor; a missing key passes null.
            oAdv = new AdvisoryCall(oRemoteMessage.getData().get("ID"),
                    oRemoteMessage.getData().get("Token"),
                    oRemoteMessage.getData().get("Expiry"),
                    oRemoteMessage.getData().get("Date"),
                    oRemoteMessage.getData().get("EndDate"),
                    oRemoteMessage.getData().get("LastModified"),
                    oRemoteMessage.getData().get("ExitedAt"),
                    oRemoteMessage.getData().get("Strike"),
                    oRemoteMessage.getData().get("EntryPrice"),
                    oRemoteMessage.getData().get("EntryPriceUpto"),
                    oRemoteMessage.getData().get("Target1"),
                    oRemoteMessage.getData().get("Target2"),
                    oRemoteMessage.getData().get("Target3"),
                    oRemoteMessage.getData().get("StopLoss"),
                    oRemoteMessage.getData().get("ExitedAtPrice"),
                    oRemoteMessage.getData().get("Flag2"),
                    oRemoteMessage.getData().get("Exchange"),
                    oRemoteMessage.getData().get("OptionType"),
                    oRemoteMessage.getData().get("Side"),
                    oRemoteMessage.getData().get("Periodicity"),
                    oRemoteMessage.getData().get("Product"),
                    oRemoteMessage.getData().get("Status"),
                    oRemoteMessage.getData().get("Flag1"),
                    oRemoteMessage.getData().get("Symbol"),
                    oRemoteMessage.getData().get("Instrument"),
                    oRemoteMessage.getData().get("Series"),
                    oRemoteMessage.getData().get("Remarks"),
                    oRemoteMessage.getData().get("ReadMore"),
                    oRemoteMessage.getData().get("CallBy")
            );
        }

        return oAdv;
    }

    /**
     * Blocking network read: on the main thread Android throws NetworkOnMainThreadException, which
     * the broad catch turns into a null return.
     */
    public Bitmap getBitmapfromUrl(String imageUrl) {
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            return BitmapFactory.decodeStream(connection.getInputStream());

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Cancels, in the active notifications, each one whose tag contains "FCM-Notification", using
     * both tag and id, since a tagged notification cannot be cancelled by id alone.
     */
    private void removeFirebaseOrigianlNotificaitons() {
        NotificationManager mgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (mgr == null) return;

        // getActiveNotifications exists only from API 23, so older devices keep such
        // notifications.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            return;
        }

        StatusBarNotification[] activeNotifications = mgr.getActiveNotifications();
        if (activeNotifications == null) return;

        for (StatusBarNotification sbNotification : activeNotifications) {

            String sbNotificationTag = sbNotification.getTag();
            int sbNotificationId = sbNotification.getId();

            // Untagged notifications, including the ones this class posts with id 0, are left
            // alone.
            if (sbNotificationTag == null) {
                continue;
            }
            if (sbNotificationTag.contains("FCM-Notification")) {
                mgr.cancel(sbNotificationTag, sbNotificationId);
            }
        }
    }
}
