package com.velsaTor.recover.deleted.messages.wmr.statussaver.Services;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import app.db.ChatDao;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Listens for posted notifications and stores texts from the three listed package names through
 * messageStore. It runs only after the user grants notification access.
 */
public class NotificationService extends NotificationListenerService {

    public ChatDao messageStore;
    public Context appContext;

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {

        // Finds the active copy of the posted notification by key. Only the first match is
        // processed, and the loop then breaks.
        StatusBarNotification[] notifications = getActiveNotifications();
        int K = notifications.length-1;

        for (int i = 0; i <= K; i++) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH
                    && sbn.getKey().equals(notifications[i].getKey()) ){
                sbn = notifications[i];

                String packName = sbn.getPackageName();
                if (packName.equals("com.whatsapp") || packName.equals("com.whatsapp.w4b") || packName.equals("com.gbwhatsapp")) {

                    String ticker = "";
                    if(sbn.getNotification().tickerText !=null) {
                        ticker = sbn.getNotification().tickerText.toString();
                    }

                    Bundle bundle = sbn.getNotification().extras;
                    String extraTitle = bundle.getString("android.title");
                    // A missing text becomes the marker below, so extraText is never null and
                    // nothing is stored for it.
                    String extraText = String.valueOf(bundle.getCharSequence("android.text", "samplemarker"));

                    // Title parsing: "X@ Y" gives sender X and chat Y. "Y:X" gives chat Y and
                    // sender X, and a colon overrides the "@" split. A title holding only "
                    // messages)" leaves chatTitle empty.
                    String one_of_the_group = "";
                    String chatTitle;
                    if (extraTitle != null) {
                        // A title equal to "WhatsApp" is skipped, and nothing is stored for it.
                        if (!(extraTitle.equals("WhatsApp"))) {

                            boolean hasAt = extraTitle.contains("@ "), hasColon = extraTitle.contains(":"), hasMessageCount = extraTitle.contains(" messages)");

                            if(hasAt || hasColon || hasMessageCount){
                                if(hasAt){
                                    one_of_the_group = extraTitle.split("@ ")[0];
                                    chatTitle = extraTitle.split("@ ")[1];
                                } else {
                                    chatTitle = "";
                                }

                                if(hasColon){
                                    one_of_the_group = extraTitle.split(":")[1];
                                    chatTitle = extraTitle.split(":")[0];
                                }
                            } else {
                                chatTitle = extraTitle;
                            }

                            // Summary and deletion-notice texts become the marker, so the save
                            // check below never stores them.
                            if(extraText.contains("new messages")){
                                extraText = "samplemarker";
                            }

                            if(extraText.contains("This message was deleted")){
                                extraText = "samplemarker";
                            }

                            if(messageStore != null && messageStore.isOpen()) {

                                // The date is year-first with milliseconds. The time string is
                                // only hours and minutes with AM/PM.
                                String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
                                String time = new SimpleDateFormat("hh:mm aa", Locale.getDefault()).format( new Date() );

                                // Stores only when isNewMessage accepts this sender and text pair.
                                if(!extraText.contains("samplemarker") && messageStore.isNewMessage(one_of_the_group, extraText)){

                                    long status = messageStore.addDeletedMessage(chatTitle, extraText, time, date, one_of_the_group, 1);

                                    // A positive row result dismisses the notification from the
                                    // shade. cancelNotification(key) needs API 21.
                                    if (status > 0){

                                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                                            cancelNotification(sbn.getKey());
                                        }
                                    }
                                }

                            } else {
                                // Reopens a closed store, then repeats the same save path.
                                messageStore.open();

                                if(messageStore.isOpen()){

                                    String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format( new Date() );
                                    String time = new SimpleDateFormat("hh:mm aa", Locale.getDefault()).format( new Date() );

                                    if(!extraText.contains("samplemarker") && messageStore.isNewMessage(one_of_the_group, extraText)) {

                                        long status =  messageStore.addDeletedMessage(chatTitle, extraText, time, date, one_of_the_group, 1);

                                        if (status > 0){

                                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                                                cancelNotification(sbn.getKey());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                break;
            }
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        Log.i("Msg","Notification Removed");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        appContext = getApplicationContext();

        // One store is created per service instance and reused for every notification.
        messageStore = new ChatDao(appContext);

        if (!messageStore.isOpen()){
            messageStore.open();
        }
    }
}
