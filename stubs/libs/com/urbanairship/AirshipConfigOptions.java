package com.urbanairship;

/**
 * Stand-in for Airship's take-off options (see UAirship). Only the notification's icon and channel
 * are used here; the app keys, log level, location, URL allow list and analytics settings are
 * accepted and have no effect, as nothing is sent.
 */
public class AirshipConfigOptions {

    public final int notificationIcon;
    public final String notificationChannel;

    private AirshipConfigOptions(Builder builder) {
        notificationIcon = builder.notificationIcon;
        notificationChannel = builder.notificationChannel;
    }

    public static class Builder {
        private int notificationIcon;
        private String notificationChannel;

        public Builder setProductionAppKey(String key) { return this; }

        public Builder setProductionAppSecret(String secret) { return this; }

        public Builder setDevelopmentAppKey(String key) { return this; }

        public Builder setDevelopmentAppSecret(String secret) { return this; }

        public Builder setLogLevel(int level) { return this; }

        public Builder setInProduction(boolean inProduction) { return this; }

        public Builder setLocationEnabled(boolean enabled) { return this; }

        public Builder setUrlAllowList(String[] urls) { return this; }

        public Builder setAnalyticsEnabled(boolean enabled) { return this; }

        public Builder setNotificationIcon(int icon) {
            notificationIcon = icon;
            return this;
        }

        public Builder setNotificationChannel(String channel) {
            notificationChannel = channel;
            return this;
        }

        public AirshipConfigOptions build() {
            return new AirshipConfigOptions(this);
        }
    }
}
