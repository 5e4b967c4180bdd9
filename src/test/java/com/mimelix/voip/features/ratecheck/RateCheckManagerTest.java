/*
 * Checks RateCheckManager's rate lookups against StandIn's WebServer: a check must reach every
 * listener with one shared result, and a reply that is not OK must reach none.
 */
package com.mimelix.voip.features.ratecheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;

import com.mimelix.voip.StandIn;
import com.mimelix.voip.util.StringUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RateCheckManagerTest {
    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * Filled by the listener that manager() adds; JUnit makes a new instance, and so a new list,
     * for each test.
     */
    private final List<RateCheckResult> results = new ArrayList<>();

    private RateCheckManager manager() {
        RateCheckManager manager = new RateCheckManager();
        manager.addListener(results::add);
        return manager;
    }

    @Test
    public void longestPrefixRateReachesEveryListener() {
        RateCheckManager manager = manager();
        List<RateCheckResult> second = new ArrayList<>();
        manager.addListener(second::add);
        // The test expects the entry for the longest matching prefix: its rate, sub-rate and
        // description, returned with the number as asked.
        manager.checkRate("int4915123456");
        StandIn.await(() -> !second.isEmpty());
        RateCheckResult result = results.get(0);
        assertEquals("0.110", result.rate);
        assertEquals("0.060", result.subRate);
        assertEquals("Germany mobile", result.description);
        assertEquals("int4915123456", result.number);
        // Both listeners must receive the very same result object, which is checked by identity.
        assertTrue(second.get(0) == result);
    }

    @Test
    public void nonOkStatusGivesNoResult() {
        // An unknown path answers 404 to the rate check.
        System.setProperty(StringUtils.API_BASE_PROPERTY, standIn.server.baseUrl() + "/nowhere");
        // The request runs directly so the test can watch its AsyncTask status; AsyncTask marks it
        // FINISHED only after onPostExecute has run, and by then no listener may have been called.
        ResellerCheckRateRequest request = new ResellerCheckRateRequest(manager(), "int4930123");
        request.execute();
        StandIn.await(() -> request.getStatus() == AsyncTask.Status.FINISHED);
        assertTrue(results.isEmpty());
    }
}
