/*
 * Names two component kinds, EVENT and TASK, with no further state.
 */
package unnamed;

public enum ComponentType {
	EVENT,
	TASK;

	ComponentType() {

	}
}
