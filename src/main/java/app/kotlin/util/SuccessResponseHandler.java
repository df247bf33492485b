package app.kotlin.util;

import com.amplitude.core.utilities.HttpStatus;

/**
 * A ResponseHandler that keeps no state; the constructor sets no field.
 */
public final class SuccessResponseHandler implements ResponseHandler {

    public SuccessResponseHandler() {
        super();
        HttpStatus status = HttpStatus.SUCCESS;
    }
}
