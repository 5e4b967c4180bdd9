/*
 * Dispatches the service's requests by message what. 1 calls SipService.performInit, 2 the
 * service's deinit and 3 stopSelf. They run one at a time on the looper given to the constructor.
 */
package com.mimelix.voip.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the service's queued requests on its own thread: 1 init, 2 deinit, 3 finish.
 */
final class ServiceHandler extends Handler {
    final SipService service;

    ServiceHandler(SipService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                SipService.performInit(service);
                break;
            case 2:
                service.deinit();
                break;
            case 3:
                service.stopSelf();
                break;
            // Any other what value is ignored.
            default:
                break;
        }
    }
}
