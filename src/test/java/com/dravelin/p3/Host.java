package com.dravelin.p3;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Host set-up for the tests, the part a device gives for free: Robolectric's MediaPlayer plays
 * nothing until it is told how long each data source lasts.
 */
final class Host {
    private Host() {
    }

    static void sounds() {
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(600000, 0));
    }
}
