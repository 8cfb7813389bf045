// Stand-in for Realm's RealmQuery: filters the stored objects of one class by field values.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {
    private List<E> mObjects;

    RealmQuery(List<E> objects) {
        mObjects = new ArrayList<E>(objects);
    }

    /** Keeps the objects whose field fieldName equals value. */
    public RealmQuery<E> equalTo(String fieldName, Object value) {
        List<E> kept = new ArrayList<E>();
        try {
            for (E object : mObjects) {
                Field field = object.getClass().getDeclaredField(fieldName);
                field.setAccessible(true);
                if (value.equals(field.get(object))) kept.add(object);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No field " + fieldName, e);
        }
        mObjects = kept;
        return this;
    }

    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<E>();
        results.addAll(mObjects);
        return results;
    }
}
