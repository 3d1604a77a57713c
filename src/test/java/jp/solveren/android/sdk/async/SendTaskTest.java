/*
 * Sends one request through SendTask and checks the send status recorded on the clock and what the
 * listener hears. hello() builds a RequestParams whose only parameter is _context. send() runs the
 * task on this thread and then idles the main looper, where the handler delivers the listener's
 * callbacks. results keeps the success strings and error codes in arrival order.
 */
package jp.solveren.android.sdk.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import jp.solveren.android.sdk.core.network.settings.ConfirmAction;
import jp.solveren.android.sdk.login.session.RequestParams;
import jp.solveren.android.sdk.network.ServiceStandIn;
import jp.solveren.android.sdk.network.ApiErrors;

@RunWith(RobolectricTestRunner.class)
public class SendTaskTest {

    @Rule
    public final ServiceStandIn standIn = new ServiceStandIn();
    /**
     * Shared by the listener and the assertions. JUnit builds a new test object for each test, so
     * every test starts with this list empty.
     */
    private final List<Object> results = new ArrayList<>();

    /** A hello request of the given context, as BaseRequest makes it. */
    private static RequestParams hello(String context) {
        HashMap<String, String> params = new HashMap<>();
        params.put("_context", context);
        // The map is captured by a lambda, so every call returns this same map.
        return () -> params;
    }

    private void send(RequestParams request) {
        SendTask task = new SendTask(RuntimeEnvironment.getApplication(), standIn.services, request,
                new Handler(Looper.getMainLooper()));
        task.setListener(new SendTask.Listener() {
            @Override
            public void onSuccess() {
                results.add("success");
            }

            @Override
            public void onError(ApiErrors.ApiErrorCode errorCode) {
                results.add(errorCode);
            }
        });
        // Runnable::run executes the background part on this thread; the idle after it delivers
        // the callbacks posted to the main handler.
        task.executeOnExecutor(Runnable::run);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aSentHelloIsRecordedAndReported() {
        send(hello("setuppublish"));

        assertEquals(Collections.singletonList("success"), results);
        // A successful send is recorded as SENT on the clock.
        assertEquals(ConfirmAction.SENT, standIn.services.getClock().getSendStatus());
        // The server keeps each hello as an array whose first element is its context.
        assertEquals("setuppublish", standIn.server.users.getHellos().get(0)[0]);
    }

    @Test
    public void aRefusedHelloIsRecordedAsFailedAndReported() {
        // The server refuses this context, so the task reports an error and records FAILED.
        send(hello("nosuchcontext"));

        assertEquals(1, results.size());
        assertTrue(results.get(0) instanceof ApiErrors.ApiErrorCode);
        assertEquals(ConfirmAction.FAILED, standIn.services.getClock().getSendStatus());
    }

    @Test
    public void onceAnUpdateIsRequiredNothingIsSent() {
        // With UPDATE_REQUIRED already set, the task reports GADGET_UPDATE_REQUIRED, and the empty
        // hello list shows that no request reached the server.
        standIn.services.getClock().setSendStatus(ConfirmAction.UPDATE_REQUIRED);

        send(hello("login"));

        assertEquals(Collections.singletonList(ApiErrors.ApiErrorCode.GADGET_UPDATE_REQUIRED), results);
        assertTrue(standIn.server.users.getHellos().isEmpty());
    }
}
