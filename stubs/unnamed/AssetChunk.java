// Stand-in for profileinstaller's DexProfileData (package-private there), the element type of AssetLoader.chunks; AssetLoader reads none of its members.
package unnamed;

public final class AssetChunk {
}
