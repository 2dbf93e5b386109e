/*
 * Checks DeviceUtilForUnity's static getters against values that Robolectric sets up: device info
 * JSON, package name, resolution, language, IMEI, clipboard, disk space and the start flag. Each
 * test calls UnityHost.start first, so a GameCenterActivity exists before any getter is called.
 */
package com.dh.usdk.interactive.unity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.dh.gamecenter.GameCenterActivity;
import com.dh.gamecenter.UnityHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilForUnityTest {

    @Test
    public void devicePackageScreenLanguageAndClipboard() throws Exception {
        GameCenterActivity activity = UnityHost.start().get();
        JSONObject device = new JSONObject(DeviceUtilForUnity.getDeviceInfo());
        assertEquals("ANDROID", device.getString("platform"));
        assertEquals("com.dh.gamecenter", device.getString("package"));
        assertEquals("Android15", device.getString("os_version"));
        assertEquals("1", device.getString("network_type"));
        assertEquals("com.dh.gamecenter", DeviceUtilForUnity.getPackName());
        android.util.DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // The resolution is width and height joined by '*'; a 1080 by 1920 display would give
        // "1080*1920".
        assertEquals(metrics.widthPixels + "*" + metrics.heightPixels, DeviceUtilForUnity.getResolution());
        assertEquals("en_US", DeviceUtilForUnity.getSystemLanguage());

        // The phone-state permission is granted and the IMEI set before device info is read again.
        // The MEID is set as well, but only imei is asserted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager phone = activity.getSystemService(TelephonyManager.class);
        shadowOf(phone).setImei("490154203237518");
        shadowOf(phone).setMeid("A0000012345678");
        assertEquals("490154203237518", new JSONObject(DeviceUtilForUnity.getDeviceInfo()).getString("imei"));

        // An empty clipboard reads as an empty string, not null.
        assertEquals("", DeviceUtilForUnity.getContentFromClipboard());
        DeviceUtilForUnity.setContentToClipboard("copied");
        assertEquals("copied", DeviceUtilForUnity.getContentFromClipboard());
    }

    @Test
    public void spaceOfAFolder() {
        UnityHost.start();
        File folder = new File(System.getProperty("java.io.tmpdir"));
        // ShadowStatFs uses 4096-byte blocks. With counts of 100 total, 40 free and 30 available,
        // total space is 100 * 4096 = 409600. Available space uses the 30 available blocks, not
        // the 40 free ones, giving 30 * 4096 = 122880.
        ShadowStatFs.registerStats(folder, 100, 40, 30);
        assertEquals(100L * 4096, DeviceUtilForUnity.getTotalSpace(folder.getPath()));
        assertEquals(30L * 4096, DeviceUtilForUnity.getAvaiableSpace(folder.getPath()));
    }

    @Test
    public void startFlagTellsAPlainStartFromAMessageStart() {
        UnityHost.start();
        assertEquals(0, DeviceUtilForUnity.nativeActivityStartFlag());
        // A plain start gives 0. Setting up a second GameCenterActivity whose intent carries
        // dh_message_openFlag turns the flag to 1.
        Intent intent = new Intent().putExtra("dh_message_openFlag", "push");
        Robolectric.buildActivity(GameCenterActivity.class, intent).setup();
        assertEquals(1, DeviceUtilForUnity.nativeActivityStartFlag());
    }
}
