/*
 * Fixed capture size and bit rate, plus a frame rate that camera setup may overwrite at run time.
 */
package com.youku.camera;

public class Constant {

    public final static int width = 640;
    public final static int height = 480;
    public static int frameRate = 20;
    public final static int bitRate = 1048576;

}
