/*
 * Checks that DataUrlEncoder.buildUrl leaves out null parameters and form-encodes the rest onto a
 * URL.
 */
package jp.solveren.android.sdk.core.network.util;

import static org.junit.Assert.assertEquals;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class DataUrlEncoderTest {

    @Test
    public void queryLeavesOutNullValuesAndEncodesTheRest() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("oauthClientId[]", null);
        params.put("query", "a b&c");
        params.put("page", "0");

        // The existing ?x=1 is kept and joined with &; a space becomes + and & becomes %26, in
        // insertion order.
        assertEquals("http://h/p?x=1&query=a+b%26c&page=0", DataUrlEncoder.buildUrl("http://h/p?x=1", params));
        params.put("query", null);
        params.put("page", null);
        // With every value null, no ? is appended.
        assertEquals("http://h/p", DataUrlEncoder.buildUrl("http://h/p", params));
    }
}
