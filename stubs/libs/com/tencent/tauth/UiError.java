// Stand-in for the QQ open SDK (com.tencent.tauth, com.tencent.connect, com.tencent.t), written for this app: only the members it uses.
package com.tencent.tauth;

public class UiError {
    public final int errorCode;
    public final String errorMessage;

    public UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
