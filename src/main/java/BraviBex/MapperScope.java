package BraviBex;

/**
 * The phases a mapper may serve.
 */
public class MapperScope {
    public enum Phase { SELECT }
}
