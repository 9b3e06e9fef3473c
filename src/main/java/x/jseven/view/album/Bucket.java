/*
 * Plain data for one album folder: its name, image count and images.
 */
package x.jseven.view.album;

import java.util.List;

public class Bucket {
	public int count = 0;
	public String bucketName;
	public List<Image> imageList;
}
