package BraviBex;

/**
 * Maps a whole row; registered by name only.
 */
public interface RowMapper {
}
