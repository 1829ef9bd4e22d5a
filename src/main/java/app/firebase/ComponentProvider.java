/*
 * Builds one of three objects when get() is called, choosing by kind: a
 * DataCollectionConfigStorage for the app's persistence key, a component made by its own factory,
 * or a ContextKeyStore. Nothing is cached here, so each get() call runs the construction again.
 */
package app.firebase;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.events.Publisher;
import com.google.firebase.inject.Provider;
import com.google.firebase.internal.DataCollectionConfigStorage;

import components.ComponentContext;
import storage.ContextKeyStore;

// The kind selects which object this provider creates from its two arguments.
public final class ComponentProvider implements Provider {
    public final int kind;
    public final Object first;
    public final Object second;

    public ComponentProvider(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Sets kind 2, which get() handles in its default branch. The key goes into first and the
     * context into second, which is the order that branch casts them back in.
     */
    public ComponentProvider(Context context, String key) {
        this.kind = 2;
        this.second = context;
        this.first = key;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                FirebaseApp firebaseApp = (FirebaseApp) first;
                Context context = (Context) second;
                return new DataCollectionConfigStorage(context, firebaseApp.getPersistenceKey(), (Publisher) firebaseApp.d.get(Publisher.class));
            case 1:
                ComponentRuntime componentRuntime = (ComponentRuntime) first;
                Component component = (Component) second;
                componentRuntime.getClass();
                // The factory receives a ComponentContext that wraps both the component and the
                // runtime.
                return component.getFactory().create(new ComponentContext(component, componentRuntime));
            // Any kind other than 0 or 1 ends up here, including the 2 set by the two-argument
            // constructor.
            default:
                return new ContextKeyStore((Context) second, (String) first);
        }
    }
}
