/*
 * A Serializable holder for one comment record, with public fields for its author, the related
 * video's details and local playback flags.
 */
package com.youku.home.entity;

import java.io.Serializable;

public class DetailDanmuInfo  implements Serializable{
    public String uid_str;
    public UserSpaceInfo user_info;
    
    public String vid_str;
    public String content_str;
    public int c_type_int;
    public int time_tag_int;
    public int id_int;
    public String create_at_str;
    public String update_at_str;
    public int is_reply_int;
    public int reply_id_int;
    
    public boolean is_mine;
    
    public String video_title_str;
    public String video_desc_str;
    public String video_img_str;
    public String video_img_hd_str;
    public String video_tags_str;
    public String video_cats_str;
    public String video_userid_str;
    public String video_username_str;
    public String video_videoid_str;
    public double video_duration_double;
    
    public boolean isLocal = false;
    public String localPath;
    
    public int type;
    public int duration;
    public boolean isVideoPrepared;
    public boolean isPlayed;
    
    /**
     * Creating user_info here means a new instance never has a null author object, so code can
     * write its fields straight after construction.
     */
    public DetailDanmuInfo() {
        user_info = new UserSpaceInfo();
    }
    
}
