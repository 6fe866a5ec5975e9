/*
 * Tree node for filter choices: string id, name and count, with child nodes in childData.
 */
package com.jd.redapp.bean;

import java.util.ArrayList;
import java.util.List;

public class ActFilterBean extends ImageBean {

	public String id;
	public String name;
	public String count;
	public List<ActFilterBean> childData = new ArrayList<ActFilterBean>();

}
