/*
 * Checked exception type whose four constructors pass the message and cause unchanged to
 * Exception.
 */
package com.jd.redapp.net;

public class HttpDataException extends Exception {
    public HttpDataException() {
    }

    public HttpDataException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public HttpDataException(String detailMessage) {
        super(detailMessage);
    }

    public HttpDataException(Throwable throwable) {
        super(throwable);
    }

}
