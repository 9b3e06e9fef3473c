/*
 * Plain record of one trial comment, with public fields.
 */
package com.renveto.bean.backup;

public class TryComment {
	public String id;
	public String picture;
	public String content;
	public String goods_id;
	public String goods_name;
	public String add_time;
	public String flashpic;
	public String user_name;
	
	@Override
	public String toString() {
		// user_name is not included in this output.
		return "TryComment [id=" + id + ", picture=" + picture + ", content="
				+ content + ", goods_id=" + goods_id + ", goods_name="
				+ goods_name + ", add_time=" + add_time + ", flashpic="
				+ flashpic + "]";
	}
	

}
