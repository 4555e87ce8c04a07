// Stand-in for the maker's video player SDK: no decoding, and no ads, so this ad holder stays empty.
package com.youku.player.goplay;

public class VideoAdvInfo {
}
