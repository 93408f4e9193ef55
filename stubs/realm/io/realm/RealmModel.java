// Stand-in for Realm Java (io.realm), written for this project; not the vendor's code.
package io.realm;

/**
 * Marks a class whose objects the in-memory Realm stand-in can store.
 */
public interface RealmModel {
}
