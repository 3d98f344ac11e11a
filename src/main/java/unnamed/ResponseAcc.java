package unnamed;

import java.util.ArrayList;

/** Collects one DAV:response while the multistatus parser reads it: propstats, href and status text. */
public final class ResponseAcc {
    public final ArrayList<Propstat> source = new ArrayList<>();
    public final StringBuilder store = new StringBuilder();
    public final StringBuilder helper = new StringBuilder();
}
