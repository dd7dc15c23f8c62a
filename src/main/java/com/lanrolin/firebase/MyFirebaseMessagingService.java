/*
 * Handles Firebase Cloud Messaging data messages by opening what the payload points to. A "link"
 * entry opens that address with whatever app handles it. Otherwise a "recipe" entry starts one
 * read of the "recipes" node in the Firebase Realtime Database, and each child whose name matches
 * is passed as JSON to RecipeDetailActivity. The database reference is kept in a field so that the
 * listener inside onDataChange can detach itself from it. Token refreshes are logged and handed to
 * sendRegistrationToServer.
 */
package com.lanrolin.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.lanrolin.R;
import com.lanrolin.rest.model.Recipe;
import com.lanrolin.ui.activity.DrawerActivity;
import com.lanrolin.ui.activity.RecipeDetailActivity;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public static final String RECIPE_REFERENCE = "recipes";
    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Set on each recipe push and read back by that push's listener when it detaches.
     */
    private DatabaseReference fireBase;
    private ValueEventListener postListener;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A message whose data map is empty does nothing here; only data payloads are acted on.
        if (remoteMessage.getData().size() > 0) {
            String link = remoteMessage.getData().get("link");
            String recipeName = remoteMessage.getData().get("recipe");
            // When both keys are present, the link wins and the recipe lookup is skipped.
            if (link != null) {
                // NEW_TASK is needed because the activity is started from a Service, not from an
                // Activity.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(remoteMessage.getData().get("link")))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else if (recipeName != null) {
                fireBase = FirebaseDatabase.getInstance().getReference().child(RECIPE_REFERENCE);
                ValueEventListener postListener = new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // One lookup a push: the listener leaves at once, so a later change under
                        // "recipes" does not open the screen again.
                        fireBase.removeEventListener(this);
                        // Scans every child of "recipes" and compares names with equals, so "Soup"
                        // does not match "soup". Each exact match starts its own screen.
                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                            Recipe resultedRecipe = snapshot.getValue(Recipe.class);
                            if (resultedRecipe.getName().equals(recipeName)) {
                                Gson gson = new Gson();
                                Intent intent = new Intent(getApplicationContext(), RecipeDetailActivity.class);
                                // The recipe travels as a Gson JSON string under "RECIPE_ITEM", so
                                // the receiving screen must parse it with the same field names.
                                intent.putExtra("RECIPE_ITEM", gson.toJson(resultedRecipe));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {

                    }
                };
                // A value listener runs now and again on each later change under "recipes" until
                // it is removed, which onDataChange does.
                fireBase.addValueEventListener(postListener);
                this.postListener = postListener;
            }
        }
    }

    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token");
        sendRegistrationToServer(token);
    }

    private void sendRegistrationToServer(String token) {

    }

    /**
     * Builds an auto-cancelling notification with the default sound that opens DrawerActivity on
     * tap, clearing activities above it.
     */
    private void sendNotification(String messageBody) {
        Intent intent = new Intent(this, DrawerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.ic_home_placeholder)
                        .setContentTitle("FCM Message")
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist only from Android 8.0 (API 26). Creating a channel whose id
        // already exists leaves it in place, so running this on each call is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // A fixed id of 0 makes each new notification replace the previous one instead of
        // stacking.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
