/*
 * Checks that the application's onCreate turns on push only when both the push key and the push
 * secret are set in the app config. setUp resets the push library's singletons and writes the
 * credentials into the shared config. Each test then calls onCreate itself, and tearDown destroys
 * the system manager so the next test starts clean.
 */
package com.cyvotia.app807508;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyvotia.app807508.config.AppConfig;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CyvoTiaApplicationTest {

    private AppConfig config;

    @Before
    public void setUp() {
        // Both singletons are reset so that push started by an earlier test cannot make it look
        // enabled here.
        UAirship.reset();
        PushManager.reset();
        // The config is the SystemManager's shared instance, changed in place, and the application
        // reads that same object.
        config = SystemManager.getInstance().getConfigSystem().getAppConfig();
        config.setUrbanAirshipKey("ua-key");
        config.setUrbanAirshipSecret("ua-secret");
    }

    @After
    public void tearDown() {
        SystemManager.getInstance().onDestroy(RuntimeEnvironment.getApplication());
    }

    @Test
    public void bothKeysSetUpPush() {
        // onCreate is called again here so it sees the credentials written in setUp.
        RuntimeEnvironment.getApplication().onCreate();
        AirshipConfigOptions options = UAirship.shared().getAirshipConfigOptions();
        assertEquals("ua-key", options.productionAppKey);
        assertEquals("ua-secret", options.productionAppSecret);
        assertTrue(PushManager.shared().isPushEnabled());
        String pushId = PushManager.shared().getPreferences().getPushId();
        boolean logged = false;
        // The test passes if any log line under the app's tag names the push id the library
        // assigned.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CyvoTia")) {
            logged |= item.msg.equals("UA App ID: " + pushId);
        }
        assertTrue(logged);
    }

    @Test
    public void missingSecretSkipsPush() {
        // An empty secret, with the key still set, must be enough to skip push setup entirely.
        config.setUrbanAirshipSecret("");
        RuntimeEnvironment.getApplication().onCreate();
        assertFalse(UAirship.shared().isFlying());
        assertFalse(PushManager.shared().isPushEnabled());
    }
}
