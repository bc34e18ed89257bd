/*
 * Checks that SafePushService starts only when the app's AppConfig holds both an Urban Airship key
 * and secret. setUp sets both values on the shared config. One test expects the service to report
 * that it started; the other clears the secret and expects it not to. SystemManager's onDestroy
 * runs after each test.
 */
package com.cyvotia.app807508.urbanairship;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyvotia.app807508.SystemManager;
import com.cyvotia.app807508.config.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SafePushServiceTest {

    private AppConfig config;

    @Before
    public void setUp() {
        config = SystemManager.getInstance().getConfigSystem().getAppConfig();
        config.setUrbanAirshipKey("ua-key");
        config.setUrbanAirshipSecret("ua-secret");
    }

    @After
    public void tearDown() {
        SystemManager.getInstance().onDestroy(RuntimeEnvironment.getApplication());
    }

    @Test
    public void startsWithKeyAndSecret() {
        // create() and then startCommand with flags 0 and start id 1 run the start logic once
        // before isStarted is read.
        assertTrue(Robolectric.buildService(SafePushService.class).create().startCommand(0, 1).get().isStarted());
    }

    @Test
    public void skipsStartWithoutSecret() {
        config.setUrbanAirshipSecret(null);
        assertFalse(Robolectric.buildService(SafePushService.class).create().startCommand(0, 1).get().isStarted());
    }
}
