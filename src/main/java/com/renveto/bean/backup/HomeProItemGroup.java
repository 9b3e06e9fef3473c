/*
 * Holds a named group of goods: id, name, enname, a listCounter kept as text and the list of
 * Goods, which may be null.
 */
package com.renveto.bean.backup;

import java.util.ArrayList;

public class HomeProItemGroup {

	public String id;
	public String name; 
	public String enname;
	public String listCounter;
	public ArrayList<Goods> list;
	@Override
	public String toString() {
		return "HomeProItemGroup [id=" + id + ", name=" + name + ", enname=" + enname + ", listCounter=" + listCounter
				+ ", list=" + list + "]";
	}
	
}
