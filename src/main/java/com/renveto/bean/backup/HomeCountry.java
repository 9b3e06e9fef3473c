/*
 * Builds a named group that starts with four empty Goods objects in pros.
 */
package com.renveto.bean.backup;

import java.util.ArrayList;

public class HomeCountry{
	public String name;
	public ArrayList<Goods> pros;
	public HomeCountry(String name){
		this.name=name;
		// No field initializer sets pros, so it is always null here and the four Goods are always
		// added.
		if(pros==null){
			pros = new ArrayList<Goods>();
			pros.add(new Goods());
			pros.add(new Goods());
			pros.add(new Goods());
			pros.add(new Goods());
		}
	}
}
