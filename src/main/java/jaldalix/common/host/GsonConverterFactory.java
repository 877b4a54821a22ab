/*
 * Converter factory that answers every requested type with a converter that reads the whole body
 * as a string and passes it to the given Gson.
 */
package jaldalix.common.host;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Reads JSON response bodies into any type with Gson.
 */
public class GsonConverterFactory extends Converter.Factory {
    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static GsonConverterFactory create(Gson gson) {
        return new GsonConverterFactory(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Neither the type nor the annotations are checked, so this factory never declines a type;
        // the body is read fully into memory first.
        return body -> gson.fromJson(body.string(), type);
    }
}
