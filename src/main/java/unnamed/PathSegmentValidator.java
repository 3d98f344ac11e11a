package unnamed;

/** Whether a text can be one segment of a collection URL path as it is (unreserved characters only). */
public final class PathSegmentValidator {
    public static final PathSegmentValidator INSTANCE = new PathSegmentValidator();

    private PathSegmentValidator() {
    }

    public boolean isValid(String segment) {
        return segment.matches("[A-Za-z0-9._~-]+") && !segment.equals(".") && !segment.equals("..");
    }
}
