/*
 * Immutable value that pairs a notification id and a foreground service type with an Android
 * Notification. Equality and hashing cover all three fields.
 */
package unnamed;

import android.app.Notification;

public final class ForegroundInfo {
    public final int mNotificationId;
    public final Notification mNotification;
    public final int mForegroundServiceType;

    /**
     * Arguments come in the order id, service type, notification, which differs from the field
     * order, so callers must pass the type before the notification.
     */
    public ForegroundInfo(int notificationId, int foregroundServiceType, Notification notification) {
        mNotificationId = notificationId;
        mNotification = notification;
        mForegroundServiceType = foregroundServiceType;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // The exact-class test rejects null and any other type before the cast below.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ForegroundInfo that = (ForegroundInfo) o;

        if (mNotificationId != that.mNotificationId) {
            return false;
        }
        if (mForegroundServiceType != that.mForegroundServiceType) {
            return false;
        }
        // The notification is compared last and dereferenced here and in hashCode, so an instance
        // must be built with a non-null notification before it is compared or hashed.
        return mNotification.equals(that.mNotification);
    }

    @Override
    public final int hashCode() {
        // The hash folds in the same three fields that equals compares, multiplying by 31 between
        // steps, so equal objects hash alike.
        int result = mNotificationId;
        result = 31 * result + mForegroundServiceType;
        result = 31 * result + mNotification.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        return "ForegroundInfo{"
                + "mNotificationId=" + mNotificationId
                + ", mForegroundServiceType=" + mForegroundServiceType
                + ", mNotification=" + mNotification
                + '}';
    }
}
