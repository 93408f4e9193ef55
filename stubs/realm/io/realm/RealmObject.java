// Stand-in for Realm Java (io.realm), written for this project; not the vendor's code.
package io.realm;

/**
 * Base class of the app's models. Holds no state here.
 */
public abstract class RealmObject implements RealmModel {
}
