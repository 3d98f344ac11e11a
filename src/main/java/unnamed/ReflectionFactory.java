package unnamed;

/** The plain reflection factory ReflectionHelper falls back to when full Kotlin reflection is absent. */
public class ReflectionFactory {
}
