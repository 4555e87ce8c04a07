/*
 * A public-field profile record where uid_str, big_str and name_str start as empty strings rather
 * than null; DetailDanmuInfo creates one of these for each new instance.
 */
package com.youku.home.entity;

public class UserSpaceInfo {
    public String uid_str = "";
    public String big_str = "";
    public String middle_str;
    public String small_str;
    public String large_str;
    public String name_str = "";
    public String  description_str;
    public int total_watched_int = 0;
    public int total_comment_int = 0;
    public int  verfied_int = 0;
    public boolean vip_boolean;
    public String followers_count_str;
    public int user_type_int;
    
}
