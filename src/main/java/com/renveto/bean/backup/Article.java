/*
 * Article or category entry whose toString prints all five public fields.
 */
package com.renveto.bean.backup;

public class Article {
	@Override
	public String toString() {
		return "Article [IsCategory=" + IsCategory + ", CatId=" + CatId
				+ ", ArticleId=" + ArticleId + ", Title=" + Title + ", Url="
				+ Url + "]";
	}
	public String IsCategory;//1:分类2：文章
	public String CatId;
	public String ArticleId;
	public String Title;
	public String Url;

}
