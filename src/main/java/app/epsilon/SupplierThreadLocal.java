package app.epsilon;

import java.util.function.Supplier;

/**
 * Each thread gets its own slot, filled lazily from the supplier.
 */
public final class SupplierThreadLocal<T> extends ThreadLocal<T> {
  public final Supplier<? extends T> supplier;

  /**
   * A null supplier is accepted here and fails only when get() is called, on every call.
   */
  public SupplierThreadLocal(Supplier<? extends T> supplier) {
    this.supplier = supplier;
  }

  @Override
  public T initialValue() {
    return supplier.get();
  }
}
