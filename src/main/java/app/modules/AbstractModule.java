/*
 * Gives subclasses of d_2 empty initialize and configure hooks to override.
 */
package app.modules;

import app.modules.d_2;

public abstract class AbstractModule extends d_2 implements Initializer2 {

    @Override public void initialize() { }

    public void configure() { }
}
