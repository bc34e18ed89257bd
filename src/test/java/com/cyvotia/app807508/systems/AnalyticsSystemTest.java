/*
 * Checks how MainActivity's lifecycle drives the analytics libraries, reading back what the
 * FlurryAgent and Crittercism classes recorded. create must start Crittercism with the configured
 * id, key and secret, plus APP_ID metadata. start must open a Flurry session with the configured
 * key and log one SESSION event; stop must close that session. The second test checks that
 * ErrorHandler passes exceptions to Flurry only while a session is open. The recorded state is
 * static, so it is cleared before each test, and SystemManager is shut down after each test.
 */
package com.cyvotia.app807508.systems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.crittercism.app.Crittercism;
import com.cyvotia.app807508.SystemManager;
import com.cyvotia.app807508.activity.MainActivity;
import com.cyvotia.app807508.config.SystemConfig;
import com.cyvotia.app807508.error.ErrorHandler;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsSystemTest {

    @Before
    public void resetStandIns() {
        FlurryAgent.reset();
        Crittercism.reset();
    }

    @After
    public void tearDown() {
        SystemManager.getInstance().onDestroy(RuntimeEnvironment.getApplication());
    }

    @Test
    public void mainActivityStartOpensSessionWithItsEventAndStopEndsIt() throws Exception {
        SystemConfig settings = SystemConfig.getInstance();
        // create() alone, without start, must already have set up Crittercism.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).create();
        // Without this check, a missing config value and an unset id would both be null and still
        // compare equal.
        assertNotNull(settings.getProperty("crittercism.id"));
        assertEquals(settings.getProperty("crittercism.id"), Crittercism.getAppId());
        assertEquals(settings.getProperty("crittercism.key"), Crittercism.getKey());
        assertEquals(settings.getProperty("crittercism.secret"), Crittercism.getSecret());
        assertEquals("807508", Crittercism.getMetadata().getString("APP_ID"));

        main.start();
        assertTrue(FlurryAgent.isSessionOpen());
        // Same guard for the Flurry key, which must match the key the session was opened with.
        assertNotNull(settings.getProperty("flurry.id"));
        assertEquals(settings.getProperty("flurry.id"), FlurryAgent.getSessionKey());
        // Exactly one event: starting the activity must log nothing besides SESSION.
        assertEquals(1, FlurryAgent.getLoggedEvents().size());
        FlurryAgent.Event event = FlurryAgent.getLoggedEvents().get(0);
        assertEquals("SESSION", event.getName());
        assertEquals("807508", event.getParams().get("APP_ID"));
        assertEquals("sample", event.getParams().get("BUILD_ID"));
        assertEquals("sample-user", event.getParams().get("USER_ID"));

        main.stop();
        assertFalse(FlurryAgent.isSessionOpen());
    }

    @Test
    public void errorIsReportedOnlyInsideSession() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).create();
        // Raised before start, when no session is open, so it must not be reported.
        ErrorHandler.handleException(new IllegalStateException("before"));
        main.start();
        ErrorHandler.handleException(new IllegalStateException("inside"));
        // An exception without a message must be reported with its simple class name as the id, as
        // the expected list shows.
        ErrorHandler.handleException(new IllegalStateException());
        main.stop();
        ErrorHandler.handleException(new IllegalStateException("after"));

        List<String> ids = new ArrayList<String>();
        for (FlurryAgent.ReportedError error : FlurryAgent.getErrors()) {
            ids.add(error.getId());
            assertEquals("IllegalStateException", error.getErrorClass());
        }
        // Only the two exceptions raised inside the session, in the order they were raised; the
        // ones before start and after stop are absent.
        assertEquals(Arrays.asList("inside", "IllegalStateException"), ids);
    }
}
