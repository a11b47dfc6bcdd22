/*
 * Carries per-frame rendering context between a screen and its widgets: pointer position, scale,
 * timestamp, screen size, a visible flag, an integer progress value, queued callbacks and a sink
 * for tooltip lines. The plain fields are only stored and returned. TextLabel reads the timestamp,
 * and both DropdownList and TextLabel call setFull(true) when hovered. setFull, setProgress,
 * hasProgress and exceeds all work on the single progress value, so the last write wins. Each
 * method except the constructor reports a throwable to ErrorHandler.errorHandler when one is set
 * and rethrows it unchanged.
 */
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class WidgetState
{
  private int mouseX;
  private int mouseY;
  private double scale;
  private long timestamp;
  /**
   * The single value behind setFull, setProgress, hasProgress and exceeds; it starts at 0.
   */
  private int progress;
  private boolean visible;
  private int screenWidth;
  private int screenHeight;
  /**
   * Holds callbacks in the order addCallback received them; duplicates are kept, and nothing here
   * runs or clears them.
   */
  private final List<Runnable> callbacks = new ArrayList<>();
  /**
   * Fixed at construction and fed every list passed to setTooltip; a null sink makes every
   * setTooltip call fail with NullPointerException.
   */
  private final Consumer<List<String>> tooltipSink;

  public WidgetState(final Consumer<List<String>> tooltipSink) {
    this.tooltipSink = tooltipSink;
  }

  public void setFull(final boolean visible) {
    try {
      // Writes only progress and leaves the visible field alone despite the parameter name: true
      // gives 100 and false gives 0.
      this.progress = (visible ? 100 : 0);
    }
    catch (Throwable t) {
      final Consumer<Throwable> handler = ErrorHandler.errorHandler;
      if (handler != null) {
        handler.accept(t);
      }
      throw sneakyThrow(t);
    }
  }

  public boolean hasProgress() {
    try {
      // Same result as exceeds(0), so it is true for any positive progress.
      return this.progress > 0;
    }
    catch (Throwable t) {
      final Consumer<Throwable> handler = ErrorHandler.errorHandler;
      if (handler != null) {
        handler.accept(t);
      }
      throw sneakyThrow(t);
    }
  }

  public boolean exceeds(final int depth) {
    try {
      // Uses a strict comparison: with progress 100, exceeds(99) is true and exceeds(100) is
      // false, and after setFull(false) it is false for every non-negative depth.
      return this.progress > depth;
    }
    catch (Throwable t) {
      final Consumer<Throwable> handler = ErrorHandler.errorHandler;
      if (handler != null) {
        handler.accept(t);
      }
      throw sneakyThrow(t);
    }
  }

  public void setTooltip(final List<String> list) {
    try {
      // Hands the tooltip lines of the hovered widget to the screen, which draws them.
      this.tooltipSink.accept(list);
    }
    catch (Throwable t) {
      final Consumer<Throwable> handler = ErrorHandler.errorHandler;
      if (handler != null) {
        handler.accept(t);
      }
      throw sneakyThrow(t);
    }
  }

  public void addCallback(final Runnable action) {
    try {
      // Appends without checking for duplicates or null.
      this.callbacks.add(action);
    }
    catch (Throwable t) {
      final Consumer<Throwable> handler = ErrorHandler.errorHandler;
      if (handler != null) {
        handler.accept(t);
      }
      throw sneakyThrow(t);
    }
  }

  public int getMouseX() {
    try {
      return this.mouseX;
    }
    catch (Throwable t) {
      final Consumer<Throwable> handler = ErrorHandler.errorHandler;
      if (handler != null) {
        handler.accept(t);
      }
      throw sneakyThrow(t);
    }
  }

  public int getMouseY() {
    try {
      return this.mouseY;
    }
    catch (Throwable t) {
      final Consumer<Throwable> handler = ErrorHandler.errorHandler;
      if (handler != null) {
        handler.accept(t);
      }
      throw sneakyThrow(t);
    }
  }

  public double getScale() {
    try {
      return this.scale;
    }
    catch (Throwable t) {
      final Consumer<Throwable> handler = ErrorHandler.errorHandler;
      if (handler != null) {
        handler.accept(t);
      }
      throw sneakyThrow(t);
    }
  }

  public long getTimestamp() {
    try {
      return this.timestamp;
    }
    catch (Throwable t) {
      final Consumer<Throwable> handler = ErrorHandler.errorHandler;
      if (handler != null) {
        handler.accept(t);
      }
      throw sneakyThrow(t);
    }
  }

  public int getProgress() {
    try {
      return this.progress;
    }
    catch (Throwable t) {
      final Consumer<Throwable> handler = ErrorHandler.errorHandler;
      if (handler != null) {
        handler.accept(t);
      }
      throw sneakyThrow(t);
    }
  }

  public boolean isVisible() {
    try {
      return this.visible;
    }
    catch (Throwable t) {
      final Consumer<Throwable> handler = ErrorHandler.errorHandler;
      if (handler != null) {
        handler.accept(t);
      }
      throw sneakyThrow(t);
    }
  }

  public int getScreenWidth() {
    try {
      return this.screenWidth;
    }
    catch (Throwable t) {
      final Consumer<Throwable> handler = ErrorHandler.errorHandler;
      if (handler != null) {
        handler.accept(t);
      }
      throw sneakyThrow(t);
    }
  }

  public int getScreenHeight() {
    try {
      return this.screenHeight;
    }
    catch (Throwable t) {
      final Consumer<Throwable> handler = ErrorHandler.errorHandler;
      if (handler != null) {
        handler.accept(t);
      }
      throw sneakyThrow(t);
    }
  }

  public List<Runnable> getCallbacks() {
    try {
      // Returns the live list, so callers that run or clear it change what later getCallbacks
      // calls return.
      return this.callbacks;
    }
    catch (Throwable t) {
      final Consumer<Throwable> handler = ErrorHandler.errorHandler;
      if (handler != null) {
        handler.accept(t);
      }
      throw sneakyThrow(t);
    }
  }

  public void setMouseX(final int mouseX) {
    try {
      this.mouseX = mouseX;
    }
    catch (Throwable t) {
      final Consumer<Throwable> handler = ErrorHandler.errorHandler;
      if (handler != null) {
        handler.accept(t);
      }
      throw sneakyThrow(t);
    }
  }

  public void setMouseY(final int mouseY) {
    try {
      this.mouseY = mouseY;
    }
    catch (Throwable t) {
      final Consumer<Throwable> handler = ErrorHandler.errorHandler;
      if (handler != null) {
        handler.accept(t);
      }
      throw sneakyThrow(t);
    }
  }

  public void setScale(final double scale) {
    try {
      this.scale = scale;
    }
    catch (Throwable t) {
      final Consumer<Throwable> handler = ErrorHandler.errorHandler;
      if (handler != null) {
        handler.accept(t);
      }
      throw sneakyThrow(t);
    }
  }

  public void setTimestamp(final long timestamp) {
    try {
      this.timestamp = timestamp;
    }
    catch (Throwable t) {
      final Consumer<Throwable> handler = ErrorHandler.errorHandler;
      if (handler != null) {
        handler.accept(t);
      }
      throw sneakyThrow(t);
    }
  }

  public void setProgress(final int progress) {
    try {
      // Overwrites any value set by setFull and accepts values other than 0 and 100.
      this.progress = progress;
    }
    catch (Throwable t) {
      final Consumer<Throwable> handler = ErrorHandler.errorHandler;
      if (handler != null) {
        handler.accept(t);
      }
      throw sneakyThrow(t);
    }
  }

  public void setVisible(final boolean visible) {
    try {
      this.visible = visible;
    }
    catch (Throwable t) {
      final Consumer<Throwable> handler = ErrorHandler.errorHandler;
      if (handler != null) {
        handler.accept(t);
      }
      throw sneakyThrow(t);
    }
  }

  public void setScreenWidth(final int screenWidth) {
    try {
      this.screenWidth = screenWidth;
    }
    catch (Throwable t) {
      final Consumer<Throwable> handler = ErrorHandler.errorHandler;
      if (handler != null) {
        handler.accept(t);
      }
      throw sneakyThrow(t);
    }
  }

  public void setScreenHeight(final int screenHeight) {
    try {
      this.screenHeight = screenHeight;
    }
    catch (Throwable t) {
      final Consumer<Throwable> handler = ErrorHandler.errorHandler;
      if (handler != null) {
        handler.accept(t);
      }
      throw sneakyThrow(t);
    }
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
    // Erasure makes the cast to T unchecked, so the original throwable is thrown as is; the
    // RuntimeException return type only lets callers write throw sneakyThrow(t) so the compiler
    // treats the catch block as ending there.
    throw (T) thrown;
  }
}
