// Stand-in for the maker's video player SDK: no decoding, the play-request error only.
package com.youku.player.goplay;

public class GoplayException extends Exception {

    public GoplayException() {
    }

    public GoplayException(String message) {
        super(message);
    }
}
