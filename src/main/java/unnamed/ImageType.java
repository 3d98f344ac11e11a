package unnamed;

/**
 * Enumeration of four constants carrying no fields or methods.
 */
public enum ImageType {
    BADGE,
    GRAPHIC,
    FULLSIZE,
    THUMBNAIL;
}
