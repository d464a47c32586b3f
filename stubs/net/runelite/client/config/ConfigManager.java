// Stand-in for the game client, for running here: settings set in the client, read through a settings interface.
package net.runelite.client.config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class ConfigManager {
    private final Map<String, Object> values = new HashMap<>();

    public void setConfiguration(String group, String key, Object value) {
        values.put(group + "." + key, value);
    }

    // Each item answers with the value set in the client, else with its default
    public <T extends Config> T getConfig(Class<T> type) {
        String group = type.getAnnotation(ConfigGroup.class).value();
        InvocationHandler handler = (proxy, method, args) -> {
            ConfigItem item = method.getAnnotation(ConfigItem.class);
            if (item == null) {
                return method.invoke(this, args);
            }
            String key = group + "." + item.keyName();
            if (values.containsKey(key)) {
                return values.get(key);
            }
            return InvocationHandler.invokeDefault(proxy, method, args);
        };
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler));
    }
}
