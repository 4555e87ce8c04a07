/*
 * A public-field video record with no behavior; each field starts at Java's default, null for
 * strings and 0.0 for the duration.
 */
package com.youku.home.entity;

public class UserSpaceVideoInfo {
    public String videoid_str;
    public String title_str;
    public String desc_str;
    public String username_str;
    public String cats_str;
    public String tags_str;
    public double duration_double;
    public String userid_str;
    public String img_str;
    public String img_hd_str;
}
