/*
 * Wraps a component so that its factory runs inside an Android trace section named sectionName,
 * which makes component creation visible in system traces.
 */
package app.tracing;

import android.os.Trace;

import app.components.Component;
import app.components.ComponentContainer;
import app.components.ComponentFactory;

public final class TracingInterceptor implements ComponentFactory {

    public final String sectionName;
    public final Component delegate;

    public TracingInterceptor(String sectionName, Component delegate) {
        this.sectionName = sectionName;
        this.delegate = delegate;
    }

    @Override
    public final Object create(ComponentContainer container) {
        try {
            Trace.beginSection(sectionName);
            return delegate.factory.create(container);
        } finally {
            // Placed in finally so the section always ends, even when the delegate factory throws,
            // which keeps the begin and end calls paired.
            Trace.endSection();
        }
    }
}
