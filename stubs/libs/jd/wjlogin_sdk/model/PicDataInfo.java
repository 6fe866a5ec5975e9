// Stand-in for the login SDK (jd.wjlogin_sdk), written from the app's calls: a captcha picture (PNG bytes).
package jd.wjlogin_sdk.model;

public class PicDataInfo {
    private final byte[] sPicData;

    public PicDataInfo(byte[] sPicData) {
        this.sPicData = sPicData;
    }

    public byte[] getsPicData() {
        return sPicData;
    }
}
