// Stand-in for the maker's video player SDK: no decoding, the marker of its network services.
package com.youku.player.service;

public interface NetService {
}
