// Stand-in of the library dev.xdark.feder (function.Suppliers).
package dev.xdark.feder.function;

import java.util.function.Supplier;

public final class Suppliers {
    private Suppliers() {
    }

    // one value per thread, created on first use by the given supplier
    public static <T> Supplier<T> fastThreadLocal(Supplier<T> supplier) {
        ThreadLocal<T> local = ThreadLocal.withInitial(supplier);
        return local::get;
    }
}
