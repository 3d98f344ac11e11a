package unnamed;

/** One DAV:propstat: its status and the properties it carries. */
public final class Propstat {
    public final Integer status;
    public final DavProperties properties;

    public Propstat(Integer status, DavProperties properties) {
        this.status = status;
        this.properties = properties;
    }
}
