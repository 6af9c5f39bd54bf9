/*
 * Each tracking call does nothing here. trackComplete never calls its callback, while the library
 * calls it once completion has been tracked.
 */
package com.adobe.primetime.va.plugins.videoplayer;

import com.adobe.primetime.core.ICallback;
import com.adobe.primetime.core.plugin.IPlugin;

/** Stand-in for Adobe's player plugin: accepts the playback calls and sends nothing. */
public class VideoPlayerPlugin implements IPlugin {
    public VideoPlayerPlugin(VideoPlayerPluginDelegate delegate) {
    }

    public void configure(VideoPlayerPluginConfig config) {
    }

    public void trackVideoLoad() {
    }

    public void trackVideoUnload() {
    }

    public void trackPlay() {
    }

    public void trackPause() {
    }

    public void trackComplete(ICallback callback) {
    }

    public void trackSeekStart() {
    }

    public void trackSeekComplete() {
    }

    public void trackBufferStart() {
    }

    public void trackBufferComplete() {
    }

    public void trackAdStart() {
    }

    public void trackAdComplete() {
    }

    public void trackChapterStart() {
    }

    public void trackChapterComplete() {
    }
}
