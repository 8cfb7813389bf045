// Stand-in for the Realm database: an in-process store (class -> objects) kept for the life of the process.
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    private static final Map<Class<?>, List<RealmObject>> sStore = new HashMap<Class<?>, List<RealmObject>>();

    private List<RealmObject> mPending;

    public static Realm getInstance(Context context) {
        return new Realm();
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        synchronized (sStore) {
            List<E> objects = (List<E>) sStore.get(clazz);
            return new RealmQuery<E>(objects != null ? objects : new ArrayList<E>());
        }
    }

    public void beginTransaction() {
        mPending = new ArrayList<RealmObject>();
    }

    /** Adds the object when the transaction is committed. */
    public <E extends RealmObject> E copyToRealm(E object) {
        if (mPending == null) throw new IllegalStateException("copyToRealm must be called inside a transaction");
        mPending.add(object);
        // Returns the passed object itself, where Realm returns a managed copy, so later edits to
        // the original change the stored one here.
        return object;
    }

    public void commitTransaction() {
        synchronized (sStore) {
            for (RealmObject object : mPending) {
                if (!sStore.containsKey(object.getClass())) sStore.put(object.getClass(), new ArrayList<RealmObject>());
                sStore.get(object.getClass()).add(object);
            }
        }
        mPending = null;
    }

    public void close() {
    }
}
