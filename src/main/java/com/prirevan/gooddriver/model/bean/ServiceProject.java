/*
 * Pairs a top-level project name with the list of ServiceProjectInfo entries that define it. Both
 * fields stay null until set, and the setter stores the given list itself rather than a copy.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ServiceProject implements Serializable {

	private String name;//项目1
	private ArrayList<ServiceProjectInfo> childs;//项目1对应的定义

	public ArrayList<ServiceProjectInfo> getChilds() {
		return childs;
	}
	public String getName() {
		return name;
	}
	public void setChilds(ArrayList<ServiceProjectInfo> childs) {
		this.childs = childs;
	}
	public void setName(String name) {
		this.name = name;
	}
}
