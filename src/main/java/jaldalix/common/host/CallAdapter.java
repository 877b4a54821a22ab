/*
 * Lets the Retrofit choose, per service method, how a Call is wrapped into the declared return
 * type: each Factory either returns an adapter for that type or null to decline. The two static
 * helpers unwrap generic types for factories, reducing wildcards to their first upper bound.
 */
package jaldalix.common.host;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;

/**
 * Turns a Call into what a service method returns (T); responseType() is the type the body is
 * converted to.
 */
public interface CallAdapter<T> {
    Type responseType();

    <R> T adapt(Call<R> call);

    abstract class Factory {
        /** The adapter for methods returning returnType, or null when this factory does not take it. */
        public abstract CallAdapter<?> get(Type returnType, Annotation[] annotations, Retrofit retrofit);

        /** The upper bound of type argument index, e.g. User for Map&lt;String, ? extends User&gt; and 1. */
        protected static Type getParameterUpperBound(int index, ParameterizedType type) {
            Type argument = type.getActualTypeArguments()[index];
            // A wildcard such as ? extends User yields User, while ? super User and a bare ? yield
            // Object, their implicit upper bound.
            return argument instanceof WildcardType ? ((WildcardType) argument).getUpperBounds()[0] : argument;
        }

        /** The class of a type, e.g. List for List&lt;? extends Runnable&gt;. */
        protected static Class<?> getRawType(Type type) {
            if (type instanceof Class<?>) {
                return (Class<?>) type;
            }
            if (type instanceof ParameterizedType) {
                return (Class<?>) ((ParameterizedType) type).getRawType();
            }
            if (type instanceof WildcardType) {
                // Recurses, so ? extends List<String> becomes List.
                return getRawType(((WildcardType) type).getUpperBounds()[0]);
            }
            // a type variable or a generic array: nothing more exact is known
            return Object.class;
        }
    }
}
