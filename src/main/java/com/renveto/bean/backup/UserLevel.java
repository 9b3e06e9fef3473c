/*
 * Read-only record of a level category, with old and new rank types and their names, the points
 * needed, and a brief. Nothing in the class assigns its fields.
 */
package com.renveto.bean.backup;

public class UserLevel {
	private String CatId;
	private String CatName;
	private String RankTypeNew;
	private String RankTypeOld;
	private String PointsNeed;
	private String Brief;
	private String RankTypeNameNew;
	private String RankTypeNameOld;
	
	public String getCatId() {
		return CatId;
	}
	public String getRankTypeNew() {
		return RankTypeNew;
	}
	public String getRankTypeOld() {
		return RankTypeOld;
	}
	public String getPointsNeed() {
		return PointsNeed;
	}
	public String getBrief() {
		return Brief;
	}
	public String getCatName() {
		return CatName;
	}
	/**
	 * The getter name puts Name last, while the field is RankTypeNameNew. The old-name getter
	 * below follows the same pattern.
	 */
	public String getRankTypeNewName() {
		return RankTypeNameNew;
	}
	public String getRankTypeOldName() {
		return RankTypeNameOld;
	}
	@Override
	public String toString() {
		// CatName and the two rank-type names are not printed.
		return "UserLevel [CatId=" + CatId + ", RankTypeNew=" + RankTypeNew
				+ ", RankTypeOld=" + RankTypeOld + ", PointsNeed="
				+ PointsNeed + ", Brief=" + Brief + "]";
	}
	
	
}
