package app.chart;

/**
 * Baseclass of all Entries.
 */
public abstract class BaseEntry {

    /**
     * the y value
     */
    public float value = 0f;

    /**
     * optional spot for additional data this Entry represents
     */
    public Object data = null;

    public BaseEntry() {}

    /**
     * Constructor with float y value.
     */
    public BaseEntry(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
