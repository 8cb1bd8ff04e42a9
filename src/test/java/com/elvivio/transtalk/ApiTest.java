/*
 * Two direct checks under Robolectric: the app's status and licence clients run against a
 * ListingServer, and TestClass hands a string to the callback it was built with.
 */
package com.elvivio.transtalk;

import com.elvivio.transtalk.repo.TalkApiClient;
import com.elvivio.transtalk.repo.model.status.StatusResponse;
import com.elvivio.transtalk.test.TestClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import listing.ListingServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {

    @Test
    public void statusAnswersAndLicenceIsRefused() throws Exception {
        ListingServer server = Host.startServer();
        try {
            // The request reaches the ListingServer through the JVM proxy set by Host.startServer,
            // so the client keeps its own base URL; execute() returns the reply directly, with no
            // looper idling.
            StatusResponse status = TalkApiClient.getTransTalkApiClient()
                    .create(TalkApiClient.GetTalkStatus.class).getStatusCall().execute().body();
            assertTrue(status.getIsRunning());
            // The expected 7 and message come from build and build_msg in stubs/listing-data.json.
            assertEquals(Integer.valueOf(7), status.getBuild());
            assertEquals("Listing stand-in", status.getBuildMsg());
            // ListingServer answers 403 to any Host header other than the listing host.
            assertEquals(403, TalkApiClient.getLicenseApiClient()
                    .create(TalkApiClient.GetTalkLicense.class).getLicenseCall().execute().code());
        } finally {
            server.stop();
        }
    }

    @Test
    public void testClassHandsItsStringToItsInterface() {
        List<String> received = new ArrayList<>();
        // received::add is the callback, so the list records whatever TestClass passes to it.
        new TestClass(received::add).testCall("hello");
        assertEquals(List.of("hello"), received);
    }
}
