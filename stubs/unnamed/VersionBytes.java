// Stand-in for profileinstaller's ProfileVersion stamps (package-private there) that AssetLoader picks per SDK level: "010" for SDK 30, "015" for SDK 31-33.
package unnamed;

public final class VersionBytes {
    public static final byte[] forSdk30 = {'0', '1', '0', 0};
    public static final byte[] forSdk31 = {'0', '1', '5', 0};
}
