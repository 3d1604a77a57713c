package jp.solveren.android.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.solveren.android.sdk.core.network.service.ServiceEndpoint;
import jp.solveren.android.sdk.internal.api.login.exception.LoginError2Exception;
import jp.solveren.android.sdk.network.ApiErrors.ApiErrorCode;
import jp.solveren.android.sdk.network.HttpClientFactory;
import jp.solveren.android.sdk.network.TestServices;
import standin.ServiceServer;
import standin.UserRoutes;

@RunWith(RobolectricTestRunner.class)
public class LoginClientTest {

    private ServiceServer server;
    private LoginClient client;

    @Before
    public void setUp() throws Exception {
        server = new ServiceServer("client1", "secret1", 0).start();
        System.setProperty(ServiceEndpoint.PROPERTY, server.getBaseUrl());
        client = new LoginClient(new HttpClientFactory(), new TestServices("client1", "secret1"));
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(ServiceEndpoint.PROPERTY);
    }

    @Test
    public void theTestUserGetsASessionTheServerKnows() throws Exception {
        SessionInfo session = client.login(UserRoutes.TEST_MAIL, UserRoutes.TEST_PASSWORD);
        assertEquals(UserRoutes.TEST_USER_ID, server.users.sessionUser(session.getSessionKey()));
    }

    @Test
    public void aWrongPasswordFailsWithItsCode() throws Exception {
        try {
            client.login(UserRoutes.TEST_MAIL, "wrong");
            fail();
        } catch (LoginError2Exception e) {
            assertEquals(ApiErrorCode.SESSION_INVALID_CREDENTIAL, e.getErrorCode());
        }
    }
}
