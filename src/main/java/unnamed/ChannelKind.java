/*
 * Seven channel kinds; declaration order fixes each constant's ordinal.
 */
package unnamed;

public enum ChannelKind {
    AUDIO,
    CHAT,
    FEED,
    MODERATOR,
    PHONE,
    SCREEN,
    VIDEO
}
