/*
 * Builds a named group that starts with eight empty Goods objects in pros.
 */
package com.renveto.bean.backup;

import java.util.ArrayList;

public class HomeSort{
	public String name;
	public ArrayList<Goods> pros;
	public HomeSort(String name){
		this.name=name;
		// pros has no initializer, so this test is always true in the constructor and the eight
		// Goods are always added.
		if(pros==null){
			pros = new ArrayList<Goods>();
			pros.add(new Goods());
			pros.add(new Goods());
			pros.add(new Goods());
			pros.add(new Goods());
			pros.add(new Goods());
			pros.add(new Goods());
			pros.add(new Goods());
			pros.add(new Goods());
		}
	}
}
