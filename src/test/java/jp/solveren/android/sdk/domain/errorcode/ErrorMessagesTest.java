/*
 * Checks the text ErrorMessages builds from the app's resources for an API error code.
 */
package jp.solveren.android.sdk.domain.errorcode;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import jp.solveren.android.sdk.network.ApiErrors.ApiErrorCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ErrorMessagesTest {

    @Test
    public void givesTheCodesTextAndNumber() {
        Resources res = RuntimeEnvironment.getApplication().getResources();

        // The message text, then a newline, then the code's number in parentheses.
        assertEquals("You cannot broadcast at the moment because of a penalty.\n(E510)",
                ErrorMessages.getErrorMessage(res, ApiErrorCode.LIVE_HAS_PENALTY));
    }
}
