package player;

/**
 * Listens to a player; see media.PlayerCallback.
 */
public interface PlayerListener {
}
