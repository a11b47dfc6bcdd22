/*
 * Holds one dropdown entry, made up of the title that DropdownList draws and the action it runs
 * when the entry is clicked, both set by the constructor. The action field is package-private, and
 * DropdownList reads it directly rather than through getAction.
 */
import java.util.function.Consumer;

public class ListItem
{
  private String title;
  Runnable action;
  
  public String getTitle() {
    try {
      return this.title;
    }
    catch (Throwable t) {
      final Object handler = ErrorHandler.errorHandler;
      if (handler != null) {
        ((Consumer) handler).accept(t);
      }
      throw sneakyThrow(t);
    }
  }
  
  public Runnable getAction() {
    try {
      return this.action;
    }
    catch (Throwable t) {
      final Object handler = ErrorHandler.errorHandler;
      if (handler != null) {
        ((Consumer) handler).accept(t);
      }
      throw sneakyThrow(t);
    }
  }
  
  public ListItem(final String title, final Runnable action) {
    this.title = title;
    this.action = action;
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
    throw (T) thrown;
  }
}
