/*
 * One picture's id and paths; it is serializable so a list of them can travel in an Intent extra.
 */
package x.jseven.view.album;

import java.io.Serializable;

public class Image implements Serializable {

	private static final long serialVersionUID = -341755779260852702L;
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected = false;
}
