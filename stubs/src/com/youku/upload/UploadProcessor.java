// Stand-in for the maker's upload SDK: the task being uploaded (none here).
package com.youku.upload;

public class UploadProcessor {
    private static UploadInfo uploadingTask;

    public static UploadInfo getUploadingTask() {
        return uploadingTask;
    }
}
