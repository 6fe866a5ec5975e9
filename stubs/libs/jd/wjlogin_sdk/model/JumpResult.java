// Stand-in for the login SDK (jd.wjlogin_sdk), written from the app's calls: a failure that sends the user to a web page (never given by this stand-in).
package jd.wjlogin_sdk.model;

public class JumpResult {
}
