/*
 * Stand-in for the remote config service (an outside service, not rebuilt here). It answers from
 * the in-app defaults that it is given; nothing is fetched.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class RemoteConfig {
    private final Map<String, Object> defaults = new HashMap<>();

    public void setDefaults(Map<String, Object> values) {
        defaults.putAll(values);
    }

    public String getString(String key) {
        Object value = defaults.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key));
    }
}
