// Stand-in for the maker's video player SDK: no decoding, the player settings only.
package com.youku.player.goplay;

public class Profile {

    /** The stand-in plays through no decoder, neither its own nor the system one. */
    public static boolean USE_SYSTEM_PLAYER = false;

    /** 0 normal, 1 high, 2 super (the app's own quality codes). */
    public static int videoQuality = 0;
}
