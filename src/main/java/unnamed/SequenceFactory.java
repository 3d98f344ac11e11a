/*
 * Registers under SEQUENCE and turns a category list and raw text into a ComparableCount property
 * named SEQUENCE holding that value.
 */
package unnamed;

public final class SequenceFactory extends NamedDefinition implements PropertyFactory {
    public SequenceFactory() {
        super("SEQUENCE");
    }

    @Override
    public final Property create(CategoryList categoryList, String str) {
        ComparableCount comparableCount = new ComparableCount("SEQUENCE", categoryList);
        comparableCount.setValue(str);
        return comparableCount;
    }
}
