package app.event;

/**
 * Event for a video whose publish state changed: its id, the new yn state, and whether every
 * tab of the list should reload.
 */
public class VideoStatusEvent {
    /**
     * Plain holder: unset fields stay null, 0 and false.
     */
    public String id;
    public int yn;
    public boolean allTab;
}
