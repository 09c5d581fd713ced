/*
 * Starts ServiceStandIn with one user and session, points a ChallengeChecker at that user's info
 * URL with the matching session cookie, and records which callback fires; an ordinary reply must
 * report checkpoint false rather than a failure.
 */
package unnamed;

import com.selnevia.reposta.standin.ServiceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Jobs 4 and 6 rest on ChallengeChecker (package-private callbacks, hence this package) to sort a failed request. */
@RunWith(RobolectricTestRunner.class)
public class ChallengeCheckerTest {

    @Test
    public void ordinaryReplyWithoutMessageIsNoCheckpoint() throws Exception {
        ServiceStandIn service = new ServiceStandIn();
        service.addUser(1, "alice", "Alice Example", "s1");
        service.start();
        try {
            // A one-element array, since the anonymous subclass may capture only effectively final
            // locals but must still write the outcome.
            String[] result = new String[1];
            new ChallengeChecker(InstaApi.userInfoUrl("1"), "sessionid=s1") {
                void onRequestFailed() { result[0] = "failed"; }
                void onChallengeResult(boolean checkpoint) { result[0] = "checkpoint " + checkpoint; }
            };
            // Read right after construction without idling, so the check must report before the
            // constructor returns.
            assertEquals("checkpoint false", result[0]);
        } finally {
            // Stops the service even when the assertion fails.
            service.stop();
        }
    }
}
