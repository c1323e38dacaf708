package app.epsilon;

import java.util.function.Supplier;

/**
 * Each thread gets its own slot, filled lazily from the supplier.
 */
public final class SupplierThreadLocal extends ThreadLocal {
  public final Supplier supplier;

  /**
   * A null supplier is accepted here and fails only on a thread's first get().
   */
  public SupplierThreadLocal(Supplier supplier) {
    this.supplier = supplier;
  }

  @Override
  public Object initialValue() {
    return supplier.get();
  }
}
