/*
 * Namespace for the empty AdInfo marker interface; it declares no members and holds no state.
 */
package unnamed;

/**
 * Holds the AdInfo type that AdRequestConfig carries; nothing else uses either.
 */
public class AdHolder {

    public interface AdInfo {
    }
}
