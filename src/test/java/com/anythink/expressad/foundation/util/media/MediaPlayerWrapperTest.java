/*
 * Uses Robolectric's shadow media player to check that MediaPlayerWrapper prepares a player for a
 * registered URL and reports readiness only after the main looper runs. It also checks that the
 * wrapper hands that same player to its prepared listener, and that prepare throws for a URL with
 * no registered media.
 */
package com.anythink.expressad.foundation.util.media;

import static org.junit.Assert.*;

import android.media.MediaPlayer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerWrapperTest {
    /**
     * One-slot array so the lambda can record the player passed to the prepared listener.
     */
    private final MediaPlayer[] heard = new MediaPlayer[1];

    private MediaPlayerWrapper prepare(MediaPlayer player, String url) {
        MediaPlayerWrapper wrapper = new MediaPlayerWrapper();
        wrapper.setPreparedListener(mp -> heard[0] = mp);
        wrapper.prepare(player, url);
        return wrapper;
    }

    @Test
    public void preparesPlayerForUrl() {
        String url = "http://localhost/ad/one.mp4";
        // Registers media with a 1000 ms duration and zero preparation delay, so preparation
        // completes on the first looper idle.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayer player = new MediaPlayer();
        MediaPlayerWrapper wrapper = prepare(player, url);
        assertFalse(wrapper.isPrepared());
        // Runs the queued prepared callback.
        ShadowLooper.idleMainLooper();
        assertTrue(wrapper.isPrepared());
        assertSame(player, heard[0]);
        assertSame(player, wrapper.getPlayer());
    }

    @Test(expected = IllegalStateException.class)
    public void unknownUrlFailsPrepare() {
        // No media info is registered for this URL.
        prepare(new MediaPlayer(), "http://localhost/ad/none.mp4");
    }
}
