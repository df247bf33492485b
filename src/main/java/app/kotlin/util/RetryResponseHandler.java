package app.kotlin.util;

import com.amplitude.core.utilities.HttpStatus;

/**
 * A ResponseHandler that keeps no state; the constructor sets no field.
 */
public final class RetryResponseHandler implements ResponseHandler {

    public RetryResponseHandler() {
        super();
        HttpStatus status = HttpStatus.SUCCESS;
    }
}
