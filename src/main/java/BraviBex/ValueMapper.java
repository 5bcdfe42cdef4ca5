package BraviBex;

/**
 * Maps a single value; registered by name only.
 */
public interface ValueMapper {
}
