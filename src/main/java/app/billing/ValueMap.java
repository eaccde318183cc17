/*
 * Raw-typed HashMap subclass that declares no members of its own.
 */
package app.billing;

import java.util.HashMap;

public final class ValueMap extends HashMap {
}
