/*
 * Adds a name and a cover image URL to ImageBean's bitmap; both are package-private, with no
 * accessors.
 */
package com.jd.redapp.bean;

public class OrderBean extends ImageBean {
    String name;
    String coverImgUrl;
}
