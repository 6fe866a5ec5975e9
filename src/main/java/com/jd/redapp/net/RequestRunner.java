/*
 * Runs a Request's parse on a shared, lazily created pool of three threads. When a Handler is
 * given, it posts a Message whose what is the caller's id and whose obj is what parse returned. If
 * parse returns null or throws, obj is instead a fresh Request with code ERROR.
 */
package com.jd.redapp.net;

import android.os.Handler;
import android.os.Message;

import com.jd.redapp.service.ErrorProcessService;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestRunner implements Runnable {

	Request request;
	Handler uiHandler;
	static ExecutorService executorService;
	int msgId;

	public RequestRunner(Request r, Handler mainHandler, int msgId) {
		request = r;
		uiHandler = mainHandler;
		this.msgId = msgId;
	}

	public String getExceptionInfo(Throwable ex) {

		Writer writer = new StringWriter();
		PrintWriter pw = new PrintWriter(writer);
		ex.printStackTrace(pw);
		pw.close();
		String error = writer.toString();
		// Caps the stack trace at 700 characters before it is queued.
		if(error != null && error.length() > 700){
			error = error.substring(0, 700);
		}
		return error;
	}

	@Override
	public void run() {

		Request r = null;
		try {
			r = request.parse();
		} catch (Exception e) {
			// Only HttpDataException is reported to ErrorProcessService; other exceptions are
			// dropped and show up only as the ERROR result.
			if(e instanceof HttpDataException){
				ErrorProcessService.heq.push(ErrorProcessService.EXCEPTION_DATA, e.getMessage()+";"+getExceptionInfo(e));
			}
		}

		if (uiHandler != null) {
			Message msg = uiHandler.obtainMessage();
			msg.what = msgId;
			if (r == null){
				r = new Request(null);
				r.code = Request.ERROR;
			}
			msg.obj = r;
			uiHandler.sendMessage(msg);
		}

	}

	public static void doRequest(Request request, Handler handler, int msgId) {
		if (executorService == null)
			executorService = Executors.newFixedThreadPool(3);
		executorService.submit(new RequestRunner(request, handler, msgId));
	}

	public void shutdown() {
		if (executorService != null) {
			executorService.shutdown();
			// Clearing the static field lets the next doRequest build a new pool.
			executorService = null;
		}
	}

}
