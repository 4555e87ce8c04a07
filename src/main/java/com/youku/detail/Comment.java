/*
 * Plain holder with public fields for one comment's type, media path, user, duration and
 * descriptive text.
 */
package com.youku.detail;

public class Comment {
	public int type;
	public String filePath;
	public String userid;
	public String pubdate;
	public float duration;
	public String title;
	public int image;
	public String vid;
	public String desc;
	public String cats;
	public String tags;
	public String total_comment;
}
