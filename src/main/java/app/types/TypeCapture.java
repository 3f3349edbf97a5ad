package app.types;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** <p>
 A type capture in the manner of Gson's {@code TypeToken}. The type argument of an anonymous subclass {@code new TypeCapture<T>() {}} is recorded.
 </p>

 @param <T>  The type being "captured" by the anonymous subclass */
public class TypeCapture<T> {
    /** <p>
     The captured type. */
    public final Type type;

    /** <p>
     The hash code of the captured type. */
    public final int typeHash;

    /** <p>
     The raw class of the captured type. */
    public final Class<? super T> rawType;

    /** <p>
     Captures the type argument of the anonymous subclass. */
    public TypeCapture() {
        Type superClass = getClass().getGenericSuperclass();

        // A subclass that gives no type argument has a plain Class as its generic superclass, so
        // there is nothing to capture. This constructor is meant to be called only from a subclass
        // that names T.
        if ( superClass instanceof Class<?> )
            throw new RuntimeException( "Missing type parameter." );

        // Canonicalizing lets equals and hashCode agree when different Type implementations
        // describe the same type.
        type = $Gson$Types.canonicalize( ( (ParameterizedType) superClass ).getActualTypeArguments() [ 0 ] );
        this.rawType = (Class<? super T>) $Gson$Types.getRawType( type );
        // Computed once, since type is final.
        typeHash = type.hashCode();
    }

    /** <p>
     Captures the given type. */
    public TypeCapture( Type type ) {
        if ( type == null )
            throw new NullPointerException();

        this.type = $Gson$Types.canonicalize( type );
        this.rawType = (Class<? super T>) $Gson$Types.getRawType( this.type );
        this.typeHash = this.type.hashCode();
    }

    @Override public final String toString() {
        return $Gson$Types.typeToString( this.type );
    }

    @Override public final int hashCode() {
        return this.typeHash;
    }

    @Override public final boolean equals( final Object pObject ) {
        // Equality depends only on the captured type, so captures made from different anonymous
        // subclasses of one type are equal.
        if ( pObject instanceof TypeCapture<?> ) {
            if ( $Gson$Types.equals( this.type, ( (TypeCapture<?>) pObject ).type ) )
                return true;
        }

        return false;
    }
}
