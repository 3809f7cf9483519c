// Stand-in for kotlin-stdlib's lambda base class (kotlin.jvm.internal.Lambda).
package unnamed;

import kotlin.jvm.internal.Lambda;

public abstract class LambdaBase extends Lambda<Object> {

    protected LambdaBase(int arity) {
        super(arity);
    }
}
