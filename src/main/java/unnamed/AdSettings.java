/*
 * Declares three empty nested types: a placement class, an abstract item class and an enum with no
 * constants. None of them holds data or behaviour.
 */
package unnamed;

/**
 * The placement, item and mode types that AdRequestConfig carries; nothing else uses them.
 */
public class AdSettings {

    public static class AdPlacement {
    }

    public abstract static class AdItem {
    }

    public enum AdMode {
    }
}
