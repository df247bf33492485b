/*
 * A single initialize hook; AbstractModule implements it with an empty body.
 */
package app.modules;

@Deprecated
public interface Initializer2 {
    void initialize();
}
