// Stand-in for the base of ical4j's components that the copied component factories build: name, properties, subcomponents.
package unnamed;

public abstract class Component {
    public final String name;
    public final ParsingContext properties;
    public final ValidationContext components;

    public Component(String name, ParsingContext properties) {
        this(name, properties, new ValidationContext());
    }

    public Component(String name, ParsingContext properties, ValidationContext components) {
        this.name = name;
        this.properties = properties;
        this.components = components;
    }
}
