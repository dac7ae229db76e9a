/*
 * Checks IabResult against IabHelper.getResponseDesc: only code 0 succeeds, and the message is
 * either the code's description alone or the given text followed by that description in
 * parentheses.
 */
package com.calvemex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IabResultTest {

    @Test
    public void onlyCodeZeroSucceedsAndTheMessageCarriesTheCodesDescription() {
        IabResult ok = new IabResult(0, null);
        assertTrue(ok.isSuccess());
        assertEquals(IabHelper.getResponseDesc(0), ok.getMessage());

        IabResult canceled = new IabResult(1, "Purchase failed");
        assertTrue(canceled.isFailure());
        // With code 1 this reads "Purchase failed (response: 1: User canceled)".
        assertEquals("Purchase failed (response: " + IabHelper.getResponseDesc(1) + ")", canceled.getMessage());
        assertTrue(IabHelper.getResponseDesc(1).contains("canceled"));

        // A blank message is treated like null, and 42 lies outside 0 to 8, so the message is just
        // "42: Unknown response code".
        IabResult unknown = new IabResult(42, "  ");
        assertFalse(unknown.isSuccess());
        assertEquals(IabHelper.getResponseDesc(42), unknown.getMessage());
        assertTrue(unknown.getMessage().contains("Unknown"));
    }
}
