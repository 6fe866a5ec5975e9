// Stand-in for the analytics SDK com.jingdong.jdma, written for this app: only the members it uses.
package com.jingdong.jdma.entrance;

public class MaCommonUtil {
    public static void setDebugMode(boolean debug) {
    }
}
