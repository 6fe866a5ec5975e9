/*
 * Plain message record with public fields, each null or zero until assigned.
 */
package com.jd.redapp.bean;

public class Message {
    public int mid;
    public String sendTime;
    public String content;
    public int platFormId;
    public String version;
}
