/*
 * Starts asynchronous preparation of a MediaPlayer from a URL, records when it finishes, and
 * passes that event on to an optional listener. The callback sets the flag and calls whichever
 * listener is current at that moment, both under the shared lock that isPrepared and
 * setPreparedListener also use.
 */
package com.anythink.expressad.foundation.util.media;

import android.media.MediaPlayer;

/**
 * Wrapper for MediaPlayer. Can be used to prepare MediaPlayer for further use.
 */
public final class MediaPlayerWrapper {
    private volatile MediaPlayer.OnPreparedListener preparedListener;
    private volatile boolean prepared = false;

    private String sourceUrl;
    private MediaPlayer player;
    private volatile boolean initialized;
    Object lock = new Object();

    /**
     * Must run before isPrepared can become true; any checked failure from the player is rethrown
     * unchecked.
     */
    public final void prepare(final MediaPlayer player, final String sourceUrl) {
        this.player = player;
        this.sourceUrl = sourceUrl;
        this.initialized = true;

        // Installed before prepareAsync, so the completion event cannot arrive unobserved.
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public final void onPrepared(MediaPlayer mp) {
                synchronized (lock) {
                    prepared = true;
                    // A listener set after this callback has run is never called, so a late caller
                    // must also check isPrepared.
                    if (preparedListener != null) {
                        preparedListener.onPrepared(mp);
                    }
                }
            }
        });
        // If setDataSource or prepareAsync throws, prepare throws and prepared stays false.
        try {
            player.setDataSource(sourceUrl);
            player.prepareAsync();
        } catch (Throwable t) {
            throw new IllegalStateException(t);
        }
    }

    private boolean isInitialized() {
        synchronized (lock) {
            return initialized;
        }
    }

    public final boolean isPrepared() {
        synchronized (lock) {
            return prepared;
        }
    }

    public final void setPreparedListener(final MediaPlayer.OnPreparedListener preparedListener) {
        synchronized (lock) {
            this.preparedListener = preparedListener;
        }
    }

    private String getSourceUrl() {
        return this.sourceUrl;
    }

    public final MediaPlayer getPlayer() {
        return player;
    }
}
