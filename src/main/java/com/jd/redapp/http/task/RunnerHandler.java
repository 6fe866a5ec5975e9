/*
 * Delivers each runner result message to that runner's messageListener on the handler's thread,
 * dropping the message when no listener is set.
 */
package com.jd.redapp.http.task;

import android.os.Handler;
import android.os.Message;

/**
 * 将消息转发给 runner 的 messageListener
 */
class RunnerHandler extends Handler {

    final HttpTaskRunner runner;

    RunnerHandler(HttpTaskRunner runner) {
        super();
        this.runner = runner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (runner.messageListener != null) {
            runner.messageListener.onMessage(msg);
        }
    }
}
