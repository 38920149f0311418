/*
 * Holds no members and is never instantiated or used here.
 */
package app.fragment;

public final class Placeholder {

}
