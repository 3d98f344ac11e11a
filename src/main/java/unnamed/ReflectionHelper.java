/*
 * REFLECTION is created once when the class initializes. It is the full Kotlin reflection factory
 * when that class can be loaded and instantiated, and a plain ReflectionFactory otherwise.
 */
package unnamed;

/**
 * Summary: Holds the reflection factory, using Kotlin's full reflection implementation when it is on the classpath.
 */
public abstract class ReflectionHelper {
    public static final ReflectionFactory REFLECTION = loadReflectionFactory();

    /**
     * Reading REFLECTION forces class initialization. The TypeKey itself is built directly from
     * the class without the factory.
     */
    public static TypeKey createKotlinClass(Class annotationClass) {
        ReflectionHelper.REFLECTION.getClass();
        return new TypeKey(annotationClass);
    }

    /**
     * A missing class, a wrong type or a failed instantiation are all swallowed, leaving factory
     * null so the fallback is used.
     */
    private static ReflectionFactory loadReflectionFactory() {
        ReflectionFactory factory = null;
        try {
            Class klass = Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl");
            factory = (ReflectionFactory) klass.newInstance();
        } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException exception) {
        }
        return (factory == null) ? new ReflectionFactory() : factory;
    }
}
