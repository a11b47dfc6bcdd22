/*
 * Draws a text box with a background, an optional fade overlay taken from the WidgetState
 * timestamp, and the text centred in the box. A click plays a sound before the base click handling
 * runs. Every setter only stores a value that the next layout call reads. The class keeps its own
 * enabled flag, which hides the inherited one, so setEnabled and layout work only on this copy.
 * Each method passes any throwable to ErrorHandler.errorHandler when one is set and rethrows it.
 */
import java.util.function.Consumer;

public class TextLabel extends Widget
{
  protected String text;
  protected int backgroundColor;
  protected int fadeSpeed;
  protected int disabledBackgroundColor;
  protected int textColor;
  protected int disabledTextColor;
  /**
   * Hides the enabled field inherited from Widget; code in the base class reads its own field and
   * does not see writes made here.
   */
  protected boolean enabled;
  
  public TextLabel(final String text, final Runnable callback) {
    this.backgroundColor = RenderUtil.BACKGROUND;
    this.fadeSpeed = RenderUtil.FADE;
    this.textColor = -1;
    this.disabledTextColor = -1;
    super.callback = callback;
    this.text = text;
  }
  
  public TextLabel(final Runnable callback) {
    this("", callback);
  }
  
  /**
   * Sets the same defaults as the two-argument constructor, but text stays null and the base
   * callback stays untouched until set.
   */
  public TextLabel() {
    this.backgroundColor = RenderUtil.BACKGROUND;
    this.fadeSpeed = RenderUtil.FADE;
    this.textColor = -1;
    this.disabledTextColor = -1;
  }
  
  @Override
  public void onClick(final int mouseX, final int mouseY, final int mouseButton) {
    try {
      // The sound plays before the base handling, so it has already played even if that handling
      // throws.
      this.playClickSound();
      super.onClick(mouseX, mouseY, mouseButton);
    }
    catch (Throwable t) {
      final Object handler = ErrorHandler.errorHandler;
      if (handler != null) {
        ((Consumer) handler).accept(t);
      }
      throw sneakyThrow(t);
    }
  }
  
  protected void renderBase(final int x, final int y, final int width, final int height, final WidgetState state) {
    try {
      // Runs only the base layout and draws no background or text.
      super.layout(x, y, width, height, state);
    }
    catch (Throwable t) {
      final Object handler = ErrorHandler.errorHandler;
      if (handler != null) {
        ((Consumer) handler).accept(t);
      }
      throw sneakyThrow(t);
    }
  }
  
  @Override
  public void layout(final int x, final int y, final int width, final int height, final WidgetState state) {
    try {
      super.layout(x, y, width, height, state);
      if (this.enabled) {
        RenderUtil.drawRect(x, y, width, height, this.disabledBackgroundColor);
      }
      else {
        // fadedColor turns the frame timestamp and fadeSpeed into an overlay colour, and a result
        // of 0 skips the overlay rectangle.
        final int fadeColor = this.fadedColor(state.getTimestamp(), this.fadeSpeed);
        RenderUtil.drawRect(x, y, width, height, this.backgroundColor);
        if (fadeColor != 0) {
          RenderUtil.drawRect(x, y, width, height, fadeColor);
        }
      }
      final int textWidth = Game.getInstance().fontRenderer.getStringWidth(this.text);
      // Centres the text in the box: at x 10 with width 100 and text width 40, x is 10 + 50 - 20 +
      // 1 = 41; with height 20 and font height 9, y is y + 10 - 4.5 + 1 = y + 6.5.
      Game.getInstance().fontRenderer.drawString(this.text, x + width / 2.0f - textWidth / 2.0f + 1.0f, y + height / 2.0f - Game.getInstance().fontRenderer.fontHeight / 2.0f + 1.0f, this.enabled ? this.disabledTextColor : this.textColor, false);
      // Sets the colour state to all ones after the text is drawn, before any later drawing.
      GlState.color(1.0f, 1.0f, 1.0f, 1.0f);
      if (this.isHovered()) {
        // Marks the frame state full while this label is hovered.
        state.setFull(true);
      }
    }
    catch (Throwable t) {
      final Object handler = ErrorHandler.errorHandler;
      if (handler != null) {
        ((Consumer) handler).accept(t);
      }
      throw sneakyThrow(t);
    }
  }
  
  public void setText(final String text) {
    try {
      this.text = text;
    }
    catch (Throwable t) {
      final Object handler = ErrorHandler.errorHandler;
      if (handler != null) {
        ((Consumer) handler).accept(t);
      }
      throw sneakyThrow(t);
    }
  }
  
  public void setBackgroundColor(final int backgroundColor) {
    try {
      this.backgroundColor = backgroundColor;
    }
    catch (Throwable t) {
      final Object handler = ErrorHandler.errorHandler;
      if (handler != null) {
        ((Consumer) handler).accept(t);
      }
      throw sneakyThrow(t);
    }
  }
  
  public void setFadeSpeed(final int fadeSpeed) {
    try {
      // layout reads this on every call as the second argument to fadedColor.
      this.fadeSpeed = fadeSpeed;
    }
    catch (Throwable t) {
      final Object handler = ErrorHandler.errorHandler;
      if (handler != null) {
        ((Consumer) handler).accept(t);
      }
      throw sneakyThrow(t);
    }
  }
  
  public void setDisabledBackgroundColor(final int disabledBackgroundColor) {
    try {
      // No constructor sets this, so it stays 0 until it is set here.
      this.disabledBackgroundColor = disabledBackgroundColor;
    }
    catch (Throwable t) {
      final Object handler = ErrorHandler.errorHandler;
      if (handler != null) {
        ((Consumer) handler).accept(t);
      }
      throw sneakyThrow(t);
    }
  }
  
  public void setTextColor(final int textColor) {
    try {
      this.textColor = textColor;
    }
    catch (Throwable t) {
      final Object handler = ErrorHandler.errorHandler;
      if (handler != null) {
        ((Consumer) handler).accept(t);
      }
      throw sneakyThrow(t);
    }
  }
  
  public void setDisabledTextColor(final int disabledTextColor) {
    try {
      this.disabledTextColor = disabledTextColor;
    }
    catch (Throwable t) {
      final Object handler = ErrorHandler.errorHandler;
      if (handler != null) {
        ((Consumer) handler).accept(t);
      }
      throw sneakyThrow(t);
    }
  }
  
  @Override
  public void setEnabled(final boolean enabled) {
    try {
      this.enabled = enabled;
    }
    catch (Throwable t) {
      final Object handler = ErrorHandler.errorHandler;
      if (handler != null) {
        ((Consumer) handler).accept(t);
      }
      throw sneakyThrow(t);
    }
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
    throw (T) thrown;
  }
}
