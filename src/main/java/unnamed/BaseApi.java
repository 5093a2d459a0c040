/*
 * Base for the request classes: one mutable parameter map per instance and a network check that
 * returns true.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class BaseApi {

    public Map params = new HashMap<>();

    public boolean isNetworkAvailable() {
        return true;
    }
}
