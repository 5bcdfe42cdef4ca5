package BraviBex;

/**
 * Maps values of an operation's phase; nothing here assigns one.
 */
public interface TypeMapper {
    void register(Class<?> mapper, MapperScope.Phase phase);
}
