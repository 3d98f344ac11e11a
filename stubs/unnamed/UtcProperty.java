// Stand-in for ical4j's marker of the properties whose value is always a UTC instant, which the copied DateTimeProperty checks.
package unnamed;

public interface UtcProperty {
}
