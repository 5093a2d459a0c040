/*
 * Single-method callback with no arguments, invoked once per detected shake.
 */
package unnamed;

/**
 * Told by ShakeDetector each time the accelerometer shows one swing (one step).
 */
public interface ShakeListener {
    void onShake();
}
