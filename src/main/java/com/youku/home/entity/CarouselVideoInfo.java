/*
 * A plain data holder for one video entry, with public fields and no methods; only
 * total_comment_int is set explicitly, and every other field starts at Java's default of null, 0
 * or 0.0.
 */
package com.youku.home.entity;

public class CarouselVideoInfo {
    public int corner_int;
    public String vid_str;
    public String title_str;
    public String video_img_str;// 轮播图图片
    public String created_at_str;
    public String updated_str;
    public int total_comment_int = 0; // 视频评论总数
    public String userid_str;
    public int video_type_int; // 视频类型 普通及游戏
    public String tags_str;
    public String cats_str;
    public double duration_double;
    public String game_url_str;
    public String game_img_str;
    public String desc_str;
}
