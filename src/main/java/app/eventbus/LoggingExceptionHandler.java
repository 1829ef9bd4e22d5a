/*
 * Reports exceptions thrown by event subscribers through java.util.logging at SEVERE, under a
 * logger named after the EventBus class plus the bus identifier. The message names the subscriber
 * method, its first parameter type, the subscriber and the event. It is built only when SEVERE is
 * loggable.
 */
package app.eventbus;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.SubscriberExceptionContext;
import com.google.common.eventbus.SubscriberExceptionHandler;

import java.lang.reflect.Method;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class LoggingExceptionHandler implements SubscriberExceptionHandler {

    public static final LoggingExceptionHandler INSTANCE = new LoggingExceptionHandler();

    @Override public final void handleException(Throwable exception,
            SubscriberExceptionContext context) {
        Logger logger = Logger.getLogger(EventBus.class.getName() + "." + context.getEventBus().identifier());
        Level severe = Level.SEVERE;
        if (logger.isLoggable(severe)) {
            Method method = context.getSubscriberMethod();
            // Reading parameter index 0 relies on the subscriber method taking at least one
            // parameter.
            logger.log(severe,
                    "Exception thrown by subscriber method " + method.getName() + '('
                            + method.getParameterTypes()[0].getName() + ')' + " on subscriber "
                            + context.getSubscriber() + " when dispatching event: " + context.getEvent(),
                    exception);
        }
    }
}
