package app.eventbus;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Annotation for single-argument events.
 *
 */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Subscribe {
    /**
     * Represents of the {@link ThreadMode} specifying which thread to handle event.
     */
    ThreadMode threadMode() default ThreadMode.POSTING;

    /**
     * Whether the subscription is sticky.
     */
    boolean sticky() default false;

    /**
     * Notification priority.
     */
    int priority() default 0;
}
