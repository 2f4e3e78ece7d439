package network;

/**
 * Told when the network comes (true) or goes (false).
 */
public interface LoadStateListener {
    /**
     * DataManager calls this only when the state flips, never on registration.
     */
    void onLoadStateChanged(boolean connected);
}
