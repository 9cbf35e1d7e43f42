package com.renvolia.framework.notification;

import android.graphics.Bitmap;

/**
 * A player's notification: the station or episode lines, its image and the player buttons.
 */
public interface AimPlayerNotificationProtocol {

    /**
     * Shows (or replaces) the notification. A null largeImage with an imageUrl shows the image from
     * that url once it is loaded; both null show none.
     */
    void updateNotification(int notificationId,
                            int smallIconRes,
                            Bitmap largeImage,
                            String imageUrl,
                            String line1,
                            String line2,
                            boolean isPlaying,
                            boolean isPaused);

    /**
     * true: the on-demand buttons (rewind, play / pause, forward), false: the live ones (play / stop).
     */
    void setOnDemand(boolean onDemand);

    void setTickerText(String tickerText);

    /**
     * Shows the last notification again (with the ticker text).
     */
    void showNotification();

    void cancel(int notificationId);
}
