package unnamed;

/** A class handed to AppDatabase_Impl's DAO class map; SyncHost turns it into the Kotlin class. */
public final class TypeKey implements ClassHandle {
    public final Class jClass;

    public TypeKey(Class jClass) {
        this.jClass = jClass;
    }
}
