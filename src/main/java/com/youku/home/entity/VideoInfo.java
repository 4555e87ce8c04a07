/*
 * Five public fields and no methods; each starts at Java's default value.
 */
package com.youku.home.entity;

public class VideoInfo {
    public  String videoIdStr;
    public  String titleStr;
    public  String image_url;
    public  double durntionFlot;
    public  int total_vv;
}
