/*
 * Rule record holding a rank name, rank code, minimum points, brief text and logo path, all
 * strings behind plain getters and setters.
 */
package com.renveto.bean.backup;

/**
 * 加盟规则
 */
public class AgentRules {


	/**
	 * RankName : 代理
	 * RankCode : 003
	 * MinPoints : 210
	 * RuleBrief : 代理利润提升
	 * RuleLogo : /files/gift.png
	 */

	private String RankName;
	private String RankCode;
	/**
	 * MinPoints is kept as text, such as 210 in the sample above, so any numeric comparison must
	 * parse it first.
	 */
	private String MinPoints;
	private String RuleBrief;
	private String RuleLogo;

	public String getRankName() {
		return RankName;
	}

	public void setRankName(String RankName) {
		this.RankName = RankName;
	}

	public String getRankCode() {
		return RankCode;
	}

	public void setRankCode(String RankCode) {
		this.RankCode = RankCode;
	}

	public String getMinPoints() {
		return MinPoints;
	}

	public void setMinPoints(String MinPoints) {
		this.MinPoints = MinPoints;
	}

	public String getRuleBrief() {
		return RuleBrief;
	}

	public void setRuleBrief(String RuleBrief) {
		this.RuleBrief = RuleBrief;
	}

	public String getRuleLogo() {
		return RuleLogo;
	}

	public void setRuleLogo(String RuleLogo) {
		this.RuleLogo = RuleLogo;
	}
	/**
	 * toString prints all five fields in declaration order.
	 */
	@Override
	public String toString() {
		return "AgentRules{" +
				"RankName='" + RankName + '\'' +
				", RankCode='" + RankCode + '\'' +
				", MinPoints='" + MinPoints + '\'' +
				", RuleBrief='" + RuleBrief + '\'' +
				", RuleLogo='" + RuleLogo + '\'' +
				'}';
	}
}
