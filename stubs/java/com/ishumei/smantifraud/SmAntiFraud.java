/*
 * Stand-in for the anti-fraud service's client (com.ishumei.smantifraud): create makes a device
 * id of its own on this device, and getDeviceId hands it out; nothing is sent anywhere.
 */
package com.ishumei.smantifraud;

import android.content.Context;

import java.util.UUID;

public class SmAntiFraud {
    private static String deviceId = "";

    public static class SmOption {
        private String organization;
        private String appId;

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }
    }

    public static synchronized void create(Context context, SmOption option) {
        if (deviceId.isEmpty()) {
            deviceId = option.appId + "-" + UUID.randomUUID();
        }
    }

    /** @return the id that create made, or "" before it */
    public static synchronized String getDeviceId() {
        return deviceId;
    }
}
