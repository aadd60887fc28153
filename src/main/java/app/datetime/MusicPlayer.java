/*
 * Keeps one shared MediaPlayer that loops a single track. play always releases the previous player
 * before building a new one, and changeMusic restarts playback only when a player exists. The
 * instance methods are synchronized on the one instance, so play, stop and changeMusic do not
 * interleave.
 */
package app.datetime;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * Plays one looping background track at a time.
 */
public class MusicPlayer {
    private static MusicPlayer instance;
    private MediaPlayer mediaPlayer;

    public static synchronized MusicPlayer getInstance() {
        if (instance == null) {
            instance = new MusicPlayer();
        }
        return instance;
    }

    public synchronized void play(Context context, String uri) {
        stop();
        try {
            MediaPlayer player = new MediaPlayer();
            // The player is stored before setup so that stop() in the catch releases a player that
            // failed halfway.
            mediaPlayer = player;
            player.setDataSource(context, Uri.parse(uri));
            player.setLooping(true);
            // prepare() blocks until the source is ready; a bad uri or source fails here and is
            // handled by the catch.
            player.prepare();
            player.start();
        } catch (Exception e) {
            ErrorLogger.log(e);
            stop();
        }
    }

    public synchronized void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Switches the track that is playing; with nothing playing there is nothing to switch.
     */
    public synchronized void changeMusic(Context context, String uri) {
        // A failed play leaves mediaPlayer null, so after an error changeMusic does nothing until
        // play is called again.
        if (mediaPlayer != null) {
            play(context, uri);
        }
    }
}
