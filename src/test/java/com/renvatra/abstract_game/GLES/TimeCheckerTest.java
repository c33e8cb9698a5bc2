package com.renvatra.abstract_game.GLES;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * TimeChecker reports the time since its previous call.
 */
public class TimeCheckerTest {

    @Test
    public void firstCallReportsZeroThenTimeSincePreviousCall() throws InterruptedException {
        // Both readings of the first call can fall on either side of a millisecond.
        assertTrue(TimeChecker.check().matches("delta timeLeft: [01]"));
        Thread.sleep(30);
        long delta = Long.parseLong(TimeChecker.check().substring("delta timeLeft: ".length()));
        assertTrue(delta >= 30 && delta < 1000);
    }
}
