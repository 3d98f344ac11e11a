package unnamed;

/** AppUtils under another name. */
public class Comparison extends AppUtils {
}
