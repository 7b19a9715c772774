/**
 * The handler type of a {@link MenuGroup}; nothing is called on it.
 */
public class Cursor {
}
