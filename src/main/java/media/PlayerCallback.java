/*
 * Callback contract that pairs registering a PlayerListener with being told that a MediaPlayer is
 * ready.
 */
package media;

import android.media.MediaPlayer;

import org.jetbrains.annotations.NotNull;

import player.PlayerListener;

public interface PlayerCallback {

    void setListener(@NotNull PlayerListener playerListener);

    void onPlayerReady(@NotNull final MediaPlayer mp);
}
