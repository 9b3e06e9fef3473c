/*
 * Holds one category node with its level, parent id, id, name, image and a few home-page fields.
 * Children makes the nodes form a tree, and getChildren never returns null.
 */
package com.renveto.bean.backup;

import java.util.ArrayList;

public class GoodsType {
	public String Level;
	public String ParentId;
	public String CategoryId;
	public String CategoryName;
	public String CategoryImage;
	private ArrayList<GoodsType> Children ;
	
	public String AdId;
	public String IsHome;
	public String PromotePic;

	/**
	 * Creates the list on first read, so callers can add child categories without a null check.
	 */
	public ArrayList<GoodsType> getChildren() {
		if(Children==null){
			Children = new ArrayList<GoodsType>();
		}
		return Children;
	}

	@Override
	public String toString() {
		return "GoodsType{" + "Level='" + Level + '\'' + ", ParentId='" + ParentId + '\'' + ", CategoryId='"
				+ CategoryId + '\'' + ", CategoryName='" + CategoryName + '\'' + ", CategoryImage='" + CategoryImage
				+ '\'' + ", Children=" + Children + ", AdId='" + AdId + '\'' + ", IsHome='" + IsHome + '\''
				+ ", PromotePic='" + PromotePic + '\'' + '}';
	}
}
