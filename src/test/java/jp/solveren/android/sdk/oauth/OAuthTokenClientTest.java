/*
 * Exercises OAuthTokenClient against the server's token endpoint. An authorization code is
 * exchanged for a token and refreshed once, and the spent refresh token is then refused. A wrong
 * client secret and a missing code map to their error classes, and a code works exactly once. The
 * last test calls OAuthErrorParser and OAuthErrorChecker directly on built bodies: each remaining
 * OAuth error string, one without a class of its own, and a body that is not JSON.
 */
package jp.solveren.android.sdk.oauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.solveren.android.sdk.internal.core.auth.AccessToken;
import jp.solveren.android.sdk.internal.core.exception.api.ProtocolException;
import jp.solveren.android.sdk.internal.core.exception.general.NetworkException;
import jp.solveren.android.sdk.internal.core.exception.general.ResponseException;
import jp.solveren.android.sdk.network.ServiceStandIn;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.network.ApiErrors.ApiErrorCode;
import jp.solveren.android.sdk.network.HttpClientFactory;
import jp.solveren.android.sdk.network.TestServices;
import jp.solveren.android.sdk.oauth.error.OAuthInvalidClientError;
import jp.solveren.android.sdk.oauth.error.OAuthInvalidRequestError;
import jp.solveren.android.sdk.oauth.error.OAuthInvalidScopeError;
import jp.solveren.android.sdk.oauth.error.OAuthUnauthorizedClientError;
import jp.solveren.android.sdk.oauth.error.OAuthUnsupportedGrantTypeError;

@RunWith(RobolectricTestRunner.class)
public class OAuthTokenClientTest {

    @Rule
    public final ServiceStandIn standIn = new ServiceStandIn();

    /**
     * A fresh client per call; what carries over between calls is only the token stored in the
     * TestServices and what the server remembers.
     */
    private static OAuthTokenClient client(TestServices services) {
        return new OAuthTokenClient(new HttpClientFactory(), services);
    }

    @Test
    public void exchangesCodeThenRefreshesAndTheOldRefreshTokenIsSpent() throws Exception {
        TestServices services = standIn.services;
        // authorize hands back a code for user1 with scope "live" and that redirect URI, in place
        // of a browser login.
        AccessToken first = client(services)
                .exchangeCodeForToken(standIn.server.authorize("user1", "live", "https://localhost"));
        // authenticate resolves a bearer header on the server side, showing that the issued access
        // token names user1.
        assertEquals("user1", standIn.server.authenticate("Bearer " + first.getAccessToken()).userId);

        // refreshAccessToken takes no arguments, so the token to refresh must be stored in the
        // services first.
        services.setAccessToken(first);
        AccessToken second = client(services).refreshAccessToken();
        assertNotEquals(first.getAccessToken(), second.getAccessToken());
        // The refreshed token keeps the scope granted with the code, "live".
        assertEquals("live", standIn.server.authenticate("Bearer " + second.getAccessToken()).scope);

        try {
            // The refresh token used above is now spent, so this refresh is refused with
            // OAUTH_INVALID_GRANT as a ProtocolException.
            client(services).refreshAccessToken();
            fail();
        } catch (ProtocolException e) {
            assertEquals(ApiErrorCode.OAUTH_INVALID_GRANT, e.getErrorCode());
        }
    }

    @Test
    public void serverErrorsMapToTheirExceptions() throws Exception {
        // One code serves the whole test; the last two exchanges check that it works exactly once.
        String code = standIn.server.authorize("user1", "live", "https://localhost");
        try {
            // Same client id but secret "wrong": client authentication fails and
            // OAuthInvalidClientError is thrown.
            client(new TestServices("client1", "wrong")).exchangeCodeForToken(code);
            fail();
        } catch (OAuthInvalidClientError e) {
            assertEquals(ApiErrorCode.OAUTH_INVALID_CLIENT, e.getErrorCode());
        }
        try {
            // A null code yields invalid_request, thrown as OAuthInvalidRequestError.
            client(standIn.services).exchangeCodeForToken(null);
            fail();
        } catch (OAuthInvalidRequestError e) {
            assertEquals(ApiErrorCode.OAUTH_INVALID_REQUEST, e.getErrorCode());
        }
        // the wrong secret did not spend the code; a second use does
        assertNotNull(client(standIn.services).exchangeCodeForToken(code));
        try {
            // Reusing a spent code yields OAUTH_INVALID_GRANT as a ProtocolException, the same as
            // a spent refresh token.
            client(standIn.services).exchangeCodeForToken(code);
            fail();
        } catch (ProtocolException e) {
            assertEquals(ApiErrorCode.OAUTH_INVALID_GRANT, e.getErrorCode());
        }
    }

    /** The error codes the stand-in never answers with; an unknown code; a body that is not JSON. */
    @Test
    public void theOtherOAuthErrorBodiesMapToTheirExceptionAndCode() {
        // Each row holds the error string, the expected exception class and the expected error
        // code; access_denied is expected to map to the generic ResponseException with UNKNOWN.
        Object[][] cases = {
                {"unauthorized_client", OAuthUnauthorizedClientError.class, ApiErrorCode.OAUTH_UNAUTHORIZED_CLIENT},
                {"unsupported_grant_type", OAuthUnsupportedGrantTypeError.class, ApiErrorCode.OAUTH_UNSUPPORTED_GRANT_TYPE},
                {"invalid_scope", OAuthInvalidScopeError.class, ApiErrorCode.OAUTH_INVALID_SCOPE},
                {"access_denied", ResponseException.class, ApiErrorCode.UNKNOWN},
        };
        for (Object[] c : cases) {
            try {
                // parseError turns the JSON body into an error value and throwIfError throws the
                // mapped exception; fail runs only if nothing is thrown.
                OAuthErrorChecker.throwIfError(OAuthErrorParser.parseError(
                        "{\"error\":\"" + c[0] + "\",\"error_description\":\"why\"}"));
                fail();
            } catch (ApiErrors e) {
                // The error string is the assertion message, so a failure names its row.
                assertEquals((String) c[0], c[1], e.getClass());
                assertEquals((String) c[0], c[2], e.getErrorCode());
            }
        }
        try {
            // A body that is not JSON fails inside the parser itself, with a NetworkException that
            // has no message.
            OAuthErrorParser.parseError("<html>bad gateway</html>");
            fail();
        } catch (NetworkException e) {
            assertNull(e.getMessage());
        }
    }
}
