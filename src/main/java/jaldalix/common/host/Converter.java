/*
 * Defines how a ResponseBody becomes the method's response type: a Factory is asked per response
 * type and returns null to decline. convert may throw IOException for a body it cannot read or
 * parse.
 */
package jaldalix.common.host;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Turns one value into another, here a response body into the service method's response type.
 */
public interface Converter<F, T> {
    T convert(F value) throws IOException;

    abstract class Factory {
        /** The converter for bodies of the given type, or null when this factory does not take it. */
        public abstract Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                                         Retrofit retrofit);
    }
}
