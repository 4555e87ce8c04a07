/*
 * CommonItemHolder.initData reads this Serializable card record to fill one home list row; there,
 * a video_type of 1 shows the game icon and the top-left image.
 */
package com.youku.home.entity;

import java.io.Serializable;

public class HomeCardInfo implements Serializable{
    public String vid;
    public String title;
    public String desc;
    public String userid;
    public String duration;
    public String image;
    public String pubdate;
    public String cats;
    public String tags;
    public int type;
    public int total_comment;
    public int video_type;
    public String filePath;
    public String game_url;
    public String game_img;
}
