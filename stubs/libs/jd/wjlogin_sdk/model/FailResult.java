// Stand-in for the login SDK (jd.wjlogin_sdk), written from the app's calls: a refused request, with its reply code and message.
package jd.wjlogin_sdk.model;

public class FailResult {
    private final int replyCode;
    private final String message;

    public FailResult(int replyCode, String message) {
        this.replyCode = replyCode;
        this.message = message;
    }

    public int getReplyCode() {
        return replyCode;
    }

    public String getMessage() {
        return message;
    }
}
