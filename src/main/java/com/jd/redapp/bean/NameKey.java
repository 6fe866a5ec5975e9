/*
 * Three public strings that start empty rather than null.
 */
package com.jd.redapp.bean;

public class NameKey {
    public String name="";
    public String key="";
    public String amount="";
}
