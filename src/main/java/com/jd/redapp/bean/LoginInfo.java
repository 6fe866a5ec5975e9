/*
 * Pairs a result and a message fixed by the constructor; with no accessors, only code in this
 * package reads them.
 */
package com.jd.redapp.bean;

public class LoginInfo {
    String result;
    String msg;
    public LoginInfo(String result,String msg){
        this.result=result;
        this.msg=msg;
    }
}
