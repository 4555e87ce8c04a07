// Stand-in for the maker's upload SDK: the running count of bytes sent.
package com.youku.upload;

public class UploadApi {
    public static volatile long UPLOAD_COUNT;
}
