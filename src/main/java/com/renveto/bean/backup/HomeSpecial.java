/*
 * Builds a named group whose pros list starts with five empty Goods objects.
 */
package com.renveto.bean.backup;

import java.util.ArrayList;

public class HomeSpecial{
	public String name;
	public ArrayList<Goods> pros;
	public HomeSpecial(String name){
		this.name=name;
		if(pros==null){
			pros = new ArrayList<Goods>();
			pros.add(new Goods());
			pros.add(new Goods());
			pros.add(new Goods());
			pros.add(new Goods());
			pros.add(new Goods());
		}
	}
}
