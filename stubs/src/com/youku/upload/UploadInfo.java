// Stand-in for the maker's upload SDK: the description of one upload.
package com.youku.upload;

public class UploadInfo {
    /** Set from the storage answer once the file is uploaded. */
    public String videoId;

    private String title;
    private String tag;
    private int category;
    private String filePath;
    private String userName;
    private String taskId;
    private long createTime;
    private long startTime;
    private long finishTime;
    private String desc;
    private int status;
    private int speed;

    public void setTitle(String title) { this.title = title; }
    public void setTag(String tag) { this.tag = tag; }
    public void setCategory(int category) { this.category = category; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
    public void setUserName(String userName) { this.userName = userName; }
    public void setTaskId(String taskId) { this.taskId = taskId; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    public long getStartTime() { return startTime; }
    public void setStartTime(long startTime) { this.startTime = startTime; }
    public long getFinishTime() { return finishTime; }
    public void setFinishTime(long finishTime) { this.finishTime = finishTime; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    /** 0 while uploading. */
    public int getStatus() { return status; }
    public void setSpeed(int speed) { this.speed = speed; }
}
