// Stand-in for the Android for Cars App Library (androidx.car.app:app): the Maven registry here
// serves no version of it. There is no car screen here to show a notification on, so the extender
// adds nothing to the notification it extends.
package androidx.car.app.notification;

import androidx.core.app.NotificationCompat;

public final class CarAppExtender implements NotificationCompat.Extender {
    private CarAppExtender() {
    }

    @Override
    public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
        return builder;
    }

    public static final class Builder {
        public Builder setContentTitle(CharSequence title) {
            return this;
        }

        public Builder setContentText(CharSequence text) {
            return this;
        }

        public Builder setSmallIcon(int iconResId) {
            return this;
        }

        public CarAppExtender build() {
            return new CarAppExtender();
        }
    }
}
