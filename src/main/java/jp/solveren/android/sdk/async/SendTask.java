/*
 * Sends one authenticated request on an AsyncTask background thread and reports the outcome back
 * through a handler. Before sending, it checks the send status kept by the service provider's
 * clock. Afterwards it writes SENT, FAILED or UPDATE_REQUIRED back to that status, so one task's
 * outcome shapes the next task's behaviour. Success and errors reach the optional listener as
 * SuccessNotifier and ErrorNotifier runnables posted to the handler.
 */
package jp.solveren.android.sdk.async;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import jp.solveren.android.sdk.login.session.AuthenticatedRequestSender;
import jp.solveren.android.sdk.login.session.PersistentSessionIdProvider;
import jp.solveren.android.sdk.login.session.RequestParams;
import jp.solveren.android.sdk.network.ApiErrors;
import jp.solveren.android.sdk.network.HttpClientFactory;
import jp.solveren.android.sdk.network.ServiceProvider;
import jp.solveren.android.sdk.core.network.settings.ConfirmAction;
import jp.solveren.android.sdk.infrastructure.Logger;

public class SendTask extends AsyncTask {
    private static final String TAG = SendTask.class.getSimpleName();
    private final Context context;
    private final ServiceProvider gadget;
    private final RequestParams request;
    private final Handler handler;
    Listener listener;

    public SendTask(Context context, ServiceProvider gadget, RequestParams request, Handler handler) {
        this.context = context;
        this.gadget = gadget;
        this.request = request;
        this.handler = handler;
    }

    private Void sendInBackground() {
        Logger.d(TAG, "send start: "+this.request.getParams().toString());
        // Once an update has been flagged as required, no request is sent and the listener gets
        // GADGET_UPDATE_REQUIRED straight away.
        if(this.gadget.getClock().getSendStatus() == ConfirmAction.UPDATE_REQUIRED) {
            Logger.d(TAG, "send error("+ApiErrors.ApiErrorCode.GADGET_UPDATE_REQUIRED.name()+"): "+this.request.getParams().toString());
            this.notifyError(ApiErrors.ApiErrorCode.GADGET_UPDATE_REQUIRED);
        } else {
            try {
                HttpClientFactory clientFactory = new HttpClientFactory();
                // A new client factory and session id provider are built for every send.
                PersistentSessionIdProvider sessionIdProvider = new PersistentSessionIdProvider(this.context);
                new AuthenticatedRequestSender(clientFactory, this.gadget, sessionIdProvider).send(this.request);
                Logger.d(TAG, "send success: "+this.request.getParams().toString());
                // The status is written before success is posted, and nothing is posted if no
                // listener is set at this point.
                this.gadget.getClock().setSendStatus(ConfirmAction.SENT);
                if(this.listener != null) {
                    this.handler.post(new SuccessNotifier(this));
                }
            } catch(ApiErrors exception) {
                Logger.e(TAG, exception.getMessage(), exception);
                Logger.d(TAG, "send error("+exception.getErrorCode().name()+"): "+this.request.getParams().toString());
                // An update-required error is stored, so later tasks skip sending; any other API
                // error is stored as FAILED, which does not block the next send.
                if(exception.getErrorCode() == ApiErrors.ApiErrorCode.GADGET_UPDATE_REQUIRED) {
                    this.gadget.getClock().setSendStatus(ConfirmAction.UPDATE_REQUIRED);
                } else {
                    this.gadget.getClock().setSendStatus(ConfirmAction.FAILED);
                }

                this.notifyError(exception.getErrorCode());
            }
        }

        // The result is always null; the outcome travels only through the listener.
        return null;
    }

    private void notifyError(ApiErrors.ApiErrorCode errorCode) {
        if(this.listener != null) {
            this.handler.post(new ErrorNotifier(this, errorCode));
        }

    }

    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return this.sendInBackground();
    }

    public interface Listener {
        void onSuccess();

        void onError(ApiErrors.ApiErrorCode errorCode);
    }
}
