// Stand-in for ical4j's Encodable marker that the copied properties and parameters implement.
package unnamed;

public interface ParameterValue {
}
