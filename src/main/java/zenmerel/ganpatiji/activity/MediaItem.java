package zenmerel.ganpatiji.activity;

/**
 * A project's media item; MainActivity clears it with setMediaItem(null) to start a new project.
 */
public class MediaItem {
}
