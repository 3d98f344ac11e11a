package unnamed;

/** A result state, as FinishedState gives one. */
public interface ResultState {
}
