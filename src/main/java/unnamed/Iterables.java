package unnamed;

/**
 * CollectionOps under the name the task repository uses.
 */
public abstract class Iterables extends CollectionOps {
}
