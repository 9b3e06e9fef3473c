/*
 * Pairs a subject name with its id as two public strings.
 */
package com.renveto.bean.backup;

public class ShopGoodsType {
	public String SubjectName;
	public String SubjectId;
}
