/*
 * A serializable tree node holding a name, a definition text and an optional list of children of
 * the same type, so sub-items can nest to any depth. childs starts null, so code walking the tree
 * must treat null as a leaf.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ServiceProjectInfo implements Serializable{

	private static final long serialVersionUID = 1L;

	private String name;//项目1
	private String content;//项目定义
	private ArrayList<ServiceProjectInfo> childs;//项目细分

	public ArrayList<ServiceProjectInfo> getChilds() {
		return childs;
	}
	public String getContent() {
		return content;
	}
	public String getName() {
		return name;
	}
	public void setChilds(ArrayList<ServiceProjectInfo> childs) {
		this.childs = childs;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setName(String name) {
		this.name = name;
	}
}
