/*
 * Category tree node holding its level, parent id, name, id and delete flag, plus a Children list
 * of the same type.
 */
package com.renveto.bean.backup;

import java.util.ArrayList;

public class Category {
	public int Level;//:1,
	public String ParentId;//:"0",
	public String CategoryName;//:"已经提价分",
	public String CategoryId;//:"1",
	public ArrayList<Category> Children;//:Array[0],
	public int IsDelete;//:0

	@Override
	public String toString() {
		// Children goes through the list's own toString, so printing one node prints its whole
		// subtree, and a missing list prints null.
		return "Category [Level=" + Level + ", ParentId=" + ParentId
				+ ", CategoryName=" + CategoryName + ", CategoryId="
				+ CategoryId + ", Children=" + Children + ", IsDelete="
				+ IsDelete + "]";
	}
}
