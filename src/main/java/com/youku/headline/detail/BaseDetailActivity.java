/*
 * Abstract base for detail screens that adds nothing to YoukuBasePlayerActivity.
 */
package com.youku.headline.detail;

import com.youku.player.base.YoukuBasePlayerActivity;

public abstract class BaseDetailActivity extends YoukuBasePlayerActivity {
}
