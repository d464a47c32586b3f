// Stand-in for the game client, for running here: how the plug-in framework runs a task.
package gg.normetro.client.plugins.fw;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TaskDesc {
    String name();

    // Higher runs first
    int priority() default 0;

    // When it acts, the tasks after it wait for the next tick
    boolean blocking() default false;

    // Put on the event bus while the plug-in runs
    boolean register() default false;
}
