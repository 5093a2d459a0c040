package unnamed;

/**
 * Marks the wheel screen that WheelAdManager serves; it asks nothing of it yet.
 */
public interface WheelAdListener {
}
