// Stand-in for Realm's RealmResults: the objects a query found, as a list.
package io.realm;

import java.util.ArrayList;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {

    /** The first object; throws IndexOutOfBoundsException when nothing was found. */
    public E first() {
        return get(0);
    }
}
