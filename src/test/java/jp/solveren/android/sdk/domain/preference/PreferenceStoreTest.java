/*
 * Round-trips string and int lists through PreferenceStore, and checks that stores opened with
 * different keys do not share entries.
 */
package jp.solveren.android.sdk.domain.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {

    @Test
    public void listsRoundTripAndKeysStayInTheirNamespace() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceStore portal = new PreferenceStore(context, PreferenceStore.Key.PORTAL);
        PreferenceStore news = new PreferenceStore(context, PreferenceStore.Key.NICONICO_NEWS);

        // A comma and quotes inside an element, and a negative int, must all survive the round
        // trip; commit returns true on success.
        assertTrue(portal.edit()
                .putStringList("tags", Arrays.asList("game", "live, \"quoted\""))
                .putIntList("ids", Arrays.asList(3, -1, 42))
                .commit());

        assertEquals(Arrays.asList("game", "live, \"quoted\""), portal.getStringList("tags"));
        assertEquals(Arrays.asList(3, -1, 42), portal.getIntList("ids"));
        assertFalse(news.contains("tags"));
        // A list that is missing reads back as empty.
        assertTrue(news.getStringList("tags").isEmpty());

        // Removing one key leaves the other in place.
        portal.edit().remove("tags").commit();
        assertFalse(portal.contains("tags"));
        assertTrue(portal.contains("ids"));
    }
}
