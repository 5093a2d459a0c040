package unnamed;

/**
 * Loader for a native ad's icon. The ad dialogs create one when the ad has a valid icon and use nothing of it.
 */
public class IconLoader {
}
