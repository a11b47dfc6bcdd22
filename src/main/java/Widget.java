/*
 * Forms a tree of on-screen widgets that records its bounds, hover state and depth each time it is
 * laid out, and passes input and drawing events down to its children. layout stores the position,
 * size, the screen's mouse position and the scale, then works out hovered through isVisibleIn. It
 * hands that result to the direct children as hoverAllowed and stamps lastRender with the screen
 * timestamp. isVisible later compares against that stamp, so clicks, releases, keys, moves,
 * completions and overlay draws reach only children laid out at the current timestamp. Every
 * method reports any throwable to ErrorHandler.errorHandler before rethrowing it unchanged.
 */
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;

/**
 * Natural ordering compares zOrder alone, so two widgets with equal zOrder compare as 0 even if
 * every other field differs.
 */
public class Widget implements Comparable<Widget> {
   /**
    * When non-null, onClick runs this and then throws CloseSignal.INSTANCE, so a widget with a
    * callback ends the click handling of its whole ancestor chain.
    */
   protected Runnable callback;
   protected boolean enabled = true;
   protected int zOrder;
   protected int x;
   protected int y;
   protected int width;
   protected int height;
   /**
    * Added to height only for the hover test in isVisibleIn; height itself and getHeight never
    * include it.
    */
   protected int extraHeight;
   /**
    * layout fills parentWidth and parentHeight with the screen's mouse X and Y, and isVisibleIn
    * passes them as the first two arguments of RenderUtil.isInBounds.
    */
   protected int parentWidth;
   protected int parentHeight;
   protected double scale;
   /**
    * Recomputed on every layout; mouseClicked ignores a click entirely while this is false, and
    * fadedColor returns the colour untouched while it is true.
    */
   protected boolean hovered;
   /**
    * A parent's layout overwrites this on each direct child, so a child can become hovered only if
    * its parent was hovered at its latest layout and the child is laid out after it.
    */
   protected boolean hoverAllowed = true;
   protected int defaultDepth = 99;
   /**
    * screen.exceeds is tested against depth; defaultDepth is the value resetDepth returns to, and
    * only setDepths changes it.
    */
   protected int depth = 99;
   /**
    * Null until the first layout; isVisible and isDepthVisible return false while it is null, and
    * updateTooltip dereferences it without a check.
    */
   protected WidgetState screen;
   /**
    * A static tooltip wins over tooltipSupplier when both are set.
    */
   protected List<String> tooltip;
   protected Supplier<List<String>> tooltipSupplier;
   /**
    * Timestamp of the latest completed layout; isVisible requires exact equality with the screen's
    * current timestamp.
    */
   protected long lastRender;
   /**
    * Kept sorted by zOrder through addChild, so events walk the children lowest zOrder first.
    */
   protected List<Widget> children = new ArrayList<>();
   /**
    * Each hovered layout moves this to the screen timestamp plus 130, so it marks when the fade
    * after the last hovered layout runs out.
    */
   protected long fadeEnd;

   /**
    * Sets the working and the default depth together, unlike setDepth, so a later resetDepth keeps
    * this value.
    */
   public void setDepths(int depth) {
      try {
         this.depth = depth;
         this.defaultDepth = this.depth;
      } catch (Throwable t) {
         // Every catch block follows this pattern: the raw Consumer in ErrorHandler.errorHandler,
         // if any, sees the throwable first, then it is rethrown as is; if the handler itself
         // throws, that exception escapes and the original is lost.
         Object handler = ErrorHandler.errorHandler;
         if (handler != null) {
            ((Consumer)handler).accept(t);
         }

         // rethrow never returns; putting throw in front of it tells the compiler this path ends,
         // so no return statement is needed after it.
         throw rethrow(t);
      }
   }

   /**
    * Undoes setDepth or the raise a parent's addChild applied, going back to the value last given
    * to setDepths or the initial 99.
    */
   public void resetDepth() {
      try {
         this.depth = this.defaultDepth;
      } catch (Throwable t) {
         Object handler = ErrorHandler.errorHandler;
         if (handler != null) {
            ((Consumer)handler).accept(t);
         }

         throw rethrow(t);
      }
   }

   /**
    * Unlike isVisible, this ignores lastRender; with a screen set, it depends only on whether the
    * screen reports this depth as exceeded.
    */
   public boolean isDepthVisible() {
      try {
         return this.screen != null && !this.screen.exceeds(this.depth);
      } catch (Throwable t) {
         Object handler = ErrorHandler.errorHandler;
         if (handler != null) {
            ((Consumer)handler).accept(t);
         }

         throw rethrow(t);
      }
   }

   public void addChild(Widget child) {
      try {
         // Raises only the working depth: a parent at depth 120 and a child at 99 give the child
         // 120, while the child's defaultDepth stays 99, so resetDepth on the child drops it back.
         child.setDepth(Math.max(child.getDepth(), this.getDepth()));
         this.children.add(child);
         // sort(null) uses compareTo; ArrayList's sort is stable, so children with equal zOrder
         // keep insertion order.
         this.children.sort(null);
      } catch (Throwable t) {
         Object handler = ErrorHandler.errorHandler;
         if (handler != null) {
            ((Consumer)handler).accept(t);
         }

         throw rethrow(t);
      }
   }

   /**
    * Reaches every child whether visible or not, depth first in list order; an override that skips
    * this call stops updates for its whole subtree.
    */
   public void update() {
      try {
         Iterator<Widget> iterator = this.children.iterator();

         while(iterator.hasNext()) {
            Widget widget = iterator.next();
            widget.update();
         }
      } catch (Throwable t) {
         Object handler = ErrorHandler.errorHandler;
         if (handler != null) {
            ((Consumer)handler).accept(t);
         }

         throw rethrow(t);
      }
   }

   /**
    * Once the screen's timestamp moves past the last layout, the widget counts as invisible until
    * layout runs again, so a widget skipped during layout stops receiving filtered events.
    */
   public boolean isVisible() {
      try {
         return this.screen != null && this.lastRender == this.screen.getTimestamp();
      } catch (Throwable t) {
         Object handler = ErrorHandler.errorHandler;
         if (handler != null) {
            ((Consumer)handler).accept(t);
         }

         throw rethrow(t);
      }
   }

   /**
    * Unlike the other input events, the wheel reaches every child, visible or not, and does not
    * need hover.
    */
   public void mouseScrolled(int wheel) {
      try {
         Iterator<Widget> iterator = this.children.iterator();

         while(iterator.hasNext()) {
            Widget c = iterator.next();
            c.mouseScrolled(wheel);
         }
      } catch (Throwable t) {
         Object handler = ErrorHandler.errorHandler;
         if (handler != null) {
            ((Consumer)handler).accept(t);
         }

         throw rethrow(t);
      }
   }

   /**
    * Nothing happens unless this widget is hovered. Visible children get the click first, then
    * this widget's onClick; if a child throws CloseSignal, later children and this widget's own
    * onClick are skipped and the signal travels up through each ancestor.
    */
   public void mouseClicked(int mouseX, int mouseY, int mouseButton) {
      try {
         if (this.isHovered()) {
            Iterator<Widget> iterator = this.children.iterator();

            while(iterator.hasNext()) {
               Widget c = iterator.next();
               if (c.isVisible()) {
                  c.mouseClicked(mouseX, mouseY, mouseButton);
               }
            }

            this.onClick(mouseX, mouseY, mouseButton);
         }
      } catch (Throwable t) {
         Object handler = ErrorHandler.errorHandler;
         if (handler != null) {
            ((Consumer)handler).accept(t);
         }

         throw rethrow(t);
      }
   }

   public void playClickSound() {
      try {
         // Looks up the sound handler through Game.getInstance() on every call rather than keeping
         // a reference.
         Game.getInstance().getSoundHandler().playSound(SoundPlayer.create(Sounds.CLICK, 1.0F));
      } catch (Throwable t) {
         Object handler = ErrorHandler.errorHandler;
         if (handler != null) {
            ((Consumer)handler).accept(t);
         }

         throw rethrow(t);
      }
   }

   /**
    * Without a callback this does nothing; with one, it never returns normally, because
    * CloseSignal.INSTANCE is thrown after the callback runs.
    */
   public void onClick(int mouseX, int mouseY, int mouseButton) {
      try {
         if (this.callback != null) {
            this.callback.run();
            // This signal lands in the catch below, goes to the error handler and is rethrown; the
            // same happens in each enclosing mouseClicked, so the handler sees it once per level.
            throw CloseSignal.INSTANCE;
         }
      } catch (Throwable t) {
         Object handler = ErrorHandler.errorHandler;
         if (handler != null) {
            ((Consumer)handler).accept(t);
         }

         throw rethrow(t);
      }
   }

   /**
    * Draws nothing itself; only children visible at the current timestamp draw, in ascending
    * zOrder.
    */
   public void drawOverlay(int mouseX, int mouseY, int partialTicks) {
      try {
         Iterator<Widget> iterator = this.children.iterator();

         while(iterator.hasNext()) {
            Widget c = iterator.next();
            if (c.isVisible()) {
               c.drawOverlay(mouseX, mouseY, partialTicks);
            }
         }
      } catch (Throwable t) {
         Object handler = ErrorHandler.errorHandler;
         if (handler != null) {
            ((Consumer)handler).accept(t);
         }

         throw rethrow(t);
      }
   }

   /**
    * Unlike mouseClicked, this does not require this widget to be hovered; every visible child
    * gets the release.
    */
   public void mouseReleased(int mouseX, int mouseY, int mouseButton) {
      try {
         Iterator<Widget> iterator = this.children.iterator();

         while(iterator.hasNext()) {
            Widget c = iterator.next();
            if (c.isVisible()) {
               c.mouseReleased(mouseX, mouseY, mouseButton);
            }
         }
      } catch (Throwable t) {
         Object handler = ErrorHandler.errorHandler;
         if (handler != null) {
            ((Consumer)handler).accept(t);
         }

         throw rethrow(t);
      }
   }

   /**
    * Key input goes to visible children whatever their hover state.
    */
   public void keyTyped(char typedChar, int keyCode) {
      try {
         Iterator<Widget> iterator = this.children.iterator();

         while(iterator.hasNext()) {
            Widget c = iterator.next();
            if (c.isVisible()) {
               c.keyTyped(typedChar, keyCode);
            }
         }
      } catch (Throwable t) {
         Object handler = ErrorHandler.errorHandler;
         if (handler != null) {
            ((Consumer)handler).accept(t);
         }

         throw rethrow(t);
      }
   }

   /**
    * Forwards the pointer position to visible children only, with no hover check.
    */
   public void mouseMoved(int mouseX, int mouseY) {
      try {
         Iterator<Widget> iterator = this.children.iterator();

         while(iterator.hasNext()) {
            Widget c = iterator.next();
            if (c.isVisible()) {
               c.mouseMoved(mouseX, mouseY);
            }
         }
      } catch (Throwable t) {
         Object handler = ErrorHandler.errorHandler;
         if (handler != null) {
            ((Consumer)handler).accept(t);
         }

         throw rethrow(t);
      }
   }

   /**
    * The same strings array reference is handed to every visible child.
    */
   public void setCompletions(String... strings) {
      try {
         Iterator<Widget> iterator = this.children.iterator();

         while(iterator.hasNext()) {
            Widget c = iterator.next();
            if (c.isVisible()) {
               c.setCompletions(strings);
            }
         }
      } catch (Throwable t) {
         Object handler = ErrorHandler.errorHandler;
         if (handler != null) {
            ((Consumer)handler).accept(t);
         }

         throw rethrow(t);
      }
   }

   /**
    * Uses a radius of 2; layout relies on this overload for the hover test.
    */
   protected boolean isVisibleIn(WidgetState screen) {
      try {
         return this.isVisibleIn(screen, 2);
      } catch (Throwable t) {
         Object handler = ErrorHandler.errorHandler;
         if (handler != null) {
            ((Consumer)handler).accept(t);
         }

         throw rethrow(t);
      }
   }

   protected boolean isVisibleIn(WidgetState screen, int radius) {
      try {
         // Both conditions must hold: isInBounds gets the stored mouse position, the box made of
         // x, y, width and height plus extraHeight, the scale and the radius. Apart from screen,
         // every value comes from fields, so layout must store them first.
         return RenderUtil.isInBounds(this.parentWidth, this.parentHeight, this.x, this.y, this.width, this.height + this.extraHeight, this.scale, radius) && !screen.exceeds(this.depth);
      } catch (Throwable t) {
         Object handler = ErrorHandler.errorHandler;
         if (handler != null) {
            ((Consumer)handler).accept(t);
         }

         throw rethrow(t);
      }
   }

   /**
    * Converts the box to window pixels by multiplying by scale times the scaled resolution factor,
    * and flips y because GL scissor boxes start at the bottom-left corner. Scale 1.0, factor 2,
    * display height 480 and box 10, 20, 100, 50 give glScissor(20, 340, 200, 100); each value is
    * truncated separately.
    */
   public void enableScissor(int x, int y, int width, int height) {
      try {
         float factor = (float)(this.scale * Game.getInstance().getScaledResolution().getScaleFactor());
         GL11.glScissor((int)(x * factor), Display.getHeight() - (int)((height + y) * factor), (int)(width * factor), (int)(height * factor));
         // Scissoring stays on for all later drawing until disableScissor runs, so each
         // enableScissor needs a matching disableScissor.
         GL11.glEnable(GL11.GL_SCISSOR_TEST);
      } catch (Throwable t) {
         Object handler = ErrorHandler.errorHandler;
         if (handler != null) {
            ((Consumer)handler).accept(t);
         }

         throw rethrow(t);
      }
   }

   public void disableScissor() {
      try {
         // Turns scissor testing off entirely, so a box set earlier by an enclosing widget is not
         // restored.
         GL11.glDisable(GL11.GL_SCISSOR_TEST);
      } catch (Throwable t) {
         Object handler = ErrorHandler.errorHandler;
         if (handler != null) {
            ((Consumer)handler).accept(t);
         }

         throw rethrow(t);
      }
   }

   /**
    * Does nothing when hover is not allowed or neither tooltip source is set. The supplier is
    * called afresh on each call.
    */
   public void updateTooltip() {
      try {
         if (this.isHoverAllowed()) {
            if (this.tooltip != null) {
               this.screen.setTooltip(this.tooltip);
            } else if (this.tooltipSupplier != null) {
               this.screen.setTooltip(this.tooltipSupplier.get());
            }
         }
      } catch (Throwable t) {
         Object handler = ErrorHandler.errorHandler;
         if (handler != null) {
            ((Consumer)handler).accept(t);
         }

         throw rethrow(t);
      }
   }

   /**
    * Only recurses into children; the screen is recorded on a widget by layout, not here.
    */
   public void attach(WidgetState screen) {
      try {
         Iterator<Widget> iterator = this.children.iterator();

         while(iterator.hasNext()) {
            Widget w = iterator.next();
            w.attach(screen);
         }
      } catch (Throwable t) {
         Object handler = ErrorHandler.errorHandler;
         if (handler != null) {
            ((Consumer)handler).accept(t);
         }

         throw rethrow(t);
      }
   }

   /**
    * The try block is empty, so calling this has no effect unless a subclass overrides it.
    */
   public void onAttach(WidgetState screen) {
      try {
      } catch (Throwable t) {
         Object handler = ErrorHandler.errorHandler;
         if (handler != null) {
            ((Consumer)handler).accept(t);
         }

         throw rethrow(t);
      }
   }

   /**
    * Children are not laid out here; the caller must lay each out after this one, because their
    * hoverAllowed is set only in this method.
    */
   public void layout(int x, int y, int width, int height, WidgetState screen) {
      try {
         // All of these fields must be stored before isVisibleIn runs below, since it reads the
         // fields rather than the arguments.
         this.x = x;
         this.y = y;
         this.width = width;
         this.height = height;
         this.parentWidth = screen.getMouseX();
         this.parentHeight = screen.getMouseY();
         this.scale = screen.getScale();
         this.screen = screen;
         // A widget whose parent was not hovered at the parent's last layout cannot become
         // hovered, wherever the mouse is.
         this.hovered = this.isHoverAllowed() && this.isVisibleIn(screen);
         Iterator<Widget> iterator = this.children.iterator();

         while(iterator.hasNext()) {
            Widget widget = iterator.next();
            // Touches direct children only; grandchildren get the flag when their own parent is
            // laid out.
            widget.hoverAllowed = this.hovered;
         }

         if (this.hovered) {
            // Each hovered layout pushes fadeEnd forward, so the fade starts only after the last
            // hovered layout; 130 matches the msFadeOut that fadedColor passes.
            this.fadeEnd = screen.getTimestamp() + 130L;
         }

         if (this.hovered) {
            this.updateTooltip();
         }

         // Set last, so isVisible reports true only after a layout has finished without throwing.
         this.lastRender = screen.getTimestamp();
      } catch (Throwable t) {
         Object handler = ErrorHandler.errorHandler;
         if (handler != null) {
            ((Consumer)handler).accept(t);
         }

         throw rethrow(t);
      }
   }

   /**
    * Returns a full colour, RenderUtil.BASE_COLOR passed through fadedColor, not a separate alpha
    * value.
    */
   public int alphaAt(long time) {
      try {
         return this.fadedColor(time, RenderUtil.BASE_COLOR);
      } catch (Throwable t) {
         Object handler = ErrorHandler.errorHandler;
         if (handler != null) {
            ((Consumer)handler).accept(t);
         }

         throw rethrow(t);
      }
   }

   public int fadedColor(long time, int color) {
      try {
         // While not hovered, the fade runs against fadeEnd with a 130 window; once time reaches
         // fadeEnd the result is 0.
         return !this.hovered ? this.computeFade(this.fadeEnd, time, 130, color) : color;
      } catch (Throwable t) {
         Object handler = ErrorHandler.errorHandler;
         if (handler != null) {
            ((Consumer)handler).accept(t);
         }

         throw rethrow(t);
      }
   }

   public int computeFade(long fadeEnd, long time, int msFadeOut, int color) {
      try {
         // At or past fadeEnd the whole colour becomes 0, not the original colour with zero alpha.
         if (time >= fadeEnd) {
            return 0;
         } else {
            // alpha reduction, at most about 62% of full opacity
            int alpha = (int)(158.1F * (1.0 - (double)(fadeEnd - time) / (double)msFadeOut));
            // With msFadeOut 130: 130 remaining gives alpha 0 and the colour unchanged, 65 gives
            // (int)(158.1 * 0.5) = 79, and 13 gives 142. If fadeEnd - time exceeds msFadeOut, the
            // factor turns negative and alpha is added instead.
            return color - (alpha << 24);
         }
      } catch (Throwable t) {
         Object handler = ErrorHandler.errorHandler;
         if (handler != null) {
            ((Consumer)handler).accept(t);
         }

         throw rethrow(t);
      }
   }

   public int compareZ(Widget w) {
      try {
         // A null argument compares as equal instead of throwing.
         return w == null ? 0 : Integer.compare(this.zOrder, w.zOrder);
      } catch (Throwable t) {
         Object handler = ErrorHandler.errorHandler;
         if (handler != null) {
            ((Consumer)handler).accept(t);
         }

         throw rethrow(t);
      }
   }

   public Runnable getCallback() {
      try {
         return this.callback;
      } catch (Throwable t) {
         Object handler = ErrorHandler.errorHandler;
         if (handler != null) {
            ((Consumer)handler).accept(t);
         }

         throw rethrow(t);
      }
   }

   public boolean isEnabled() {
      try {
         return this.enabled;
      } catch (Throwable t) {
         Object handler = ErrorHandler.errorHandler;
         if (handler != null) {
            ((Consumer)handler).accept(t);
         }

         throw rethrow(t);
      }
   }

   public int getZ() {
      try {
         return this.zOrder;
      } catch (Throwable t) {
         Object handler = ErrorHandler.errorHandler;
         if (handler != null) {
            ((Consumer)handler).accept(t);
         }

         throw rethrow(t);
      }
   }

   public int getX() {
      try {
         return this.x;
      } catch (Throwable t) {
         Object handler = ErrorHandler.errorHandler;
         if (handler != null) {
            ((Consumer)handler).accept(t);
         }

         throw rethrow(t);
      }
   }

   public int getY() {
      try {
         return this.y;
      } catch (Throwable t) {
         Object handler = ErrorHandler.errorHandler;
         if (handler != null) {
            ((Consumer)handler).accept(t);
         }

         throw rethrow(t);
      }
   }

   public int getWidth() {
      try {
         return this.width;
      } catch (Throwable t) {
         Object handler = ErrorHandler.errorHandler;
         if (handler != null) {
            ((Consumer)handler).accept(t);
         }

         throw rethrow(t);
      }
   }

   public int getHeight() {
      try {
         return this.height;
      } catch (Throwable t) {
         Object handler = ErrorHandler.errorHandler;
         if (handler != null) {
            ((Consumer)handler).accept(t);
         }

         throw rethrow(t);
      }
   }

   public int getExtraHeight() {
      try {
         return this.extraHeight;
      } catch (Throwable t) {
         Object handler = ErrorHandler.errorHandler;
         if (handler != null) {
            ((Consumer)handler).accept(t);
         }

         throw rethrow(t);
      }
   }

   public int getParentWidth() {
      try {
         return this.parentWidth;
      } catch (Throwable t) {
         Object handler = ErrorHandler.errorHandler;
         if (handler != null) {
            ((Consumer)handler).accept(t);
         }

         throw rethrow(t);
      }
   }

   public int getParentHeight() {
      try {
         return this.parentHeight;
      } catch (Throwable t) {
         Object handler = ErrorHandler.errorHandler;
         if (handler != null) {
            ((Consumer)handler).accept(t);
         }

         throw rethrow(t);
      }
   }

   public double getScale() {
      try {
         return this.scale;
      } catch (Throwable t) {
         Object handler = ErrorHandler.errorHandler;
         if (handler != null) {
            ((Consumer)handler).accept(t);
         }

         throw rethrow(t);
      }
   }

   public boolean isHovered() {
      try {
         return this.hovered;
      } catch (Throwable t) {
         Object handler = ErrorHandler.errorHandler;
         if (handler != null) {
            ((Consumer)handler).accept(t);
         }

         throw rethrow(t);
      }
   }

   public boolean isHoverAllowed() {
      try {
         return this.hoverAllowed;
      } catch (Throwable t) {
         Object handler = ErrorHandler.errorHandler;
         if (handler != null) {
            ((Consumer)handler).accept(t);
         }

         throw rethrow(t);
      }
   }

   public int getDefaultDepth() {
      try {
         return this.defaultDepth;
      } catch (Throwable t) {
         Object handler = ErrorHandler.errorHandler;
         if (handler != null) {
            ((Consumer)handler).accept(t);
         }

         throw rethrow(t);
      }
   }

   public int getDepth() {
      try {
         return this.depth;
      } catch (Throwable t) {
         Object handler = ErrorHandler.errorHandler;
         if (handler != null) {
            ((Consumer)handler).accept(t);
         }

         throw rethrow(t);
      }
   }

   public WidgetState getScreen() {
      try {
         return this.screen;
      } catch (Throwable t) {
         Object handler = ErrorHandler.errorHandler;
         if (handler != null) {
            ((Consumer)handler).accept(t);
         }

         throw rethrow(t);
      }
   }

   public List<String> getTooltip() {
      try {
         return this.tooltip;
      } catch (Throwable t) {
         Object handler = ErrorHandler.errorHandler;
         if (handler != null) {
            ((Consumer)handler).accept(t);
         }

         throw rethrow(t);
      }
   }

   public Supplier<List<String>> getTooltipSupplier() {
      try {
         return this.tooltipSupplier;
      } catch (Throwable t) {
         Object handler = ErrorHandler.errorHandler;
         if (handler != null) {
            ((Consumer)handler).accept(t);
         }

         throw rethrow(t);
      }
   }

   public long getLastRender() {
      try {
         return this.lastRender;
      } catch (Throwable t) {
         Object handler = ErrorHandler.errorHandler;
         if (handler != null) {
            ((Consumer)handler).accept(t);
         }

         throw rethrow(t);
      }
   }

   /**
    * Returns the live list; adding through it skips the depth raise and resort that addChild
    * performs.
    */
   public List<Widget> getChildren() {
      try {
         return this.children;
      } catch (Throwable t) {
         Object handler = ErrorHandler.errorHandler;
         if (handler != null) {
            ((Consumer)handler).accept(t);
         }

         throw rethrow(t);
      }
   }

   public long getFadeEnd() {
      try {
         return this.fadeEnd;
      } catch (Throwable t) {
         Object handler = ErrorHandler.errorHandler;
         if (handler != null) {
            ((Consumer)handler).accept(t);
         }

         throw rethrow(t);
      }
   }

   /**
    * With a callback set, every later click on this widget ends with CloseSignal; null restores
    * plain click handling.
    */
   public void setCallback(Runnable callback) {
      try {
         this.callback = callback;
      } catch (Throwable t) {
         Object handler = ErrorHandler.errorHandler;
         if (handler != null) {
            ((Consumer)handler).accept(t);
         }

         throw rethrow(t);
      }
   }

   public void setEnabled(boolean enabled) {
      try {
         this.enabled = enabled;
      } catch (Throwable t) {
         Object handler = ErrorHandler.errorHandler;
         if (handler != null) {
            ((Consumer)handler).accept(t);
         }

         throw rethrow(t);
      }
   }

   /**
    * Takes effect at the next isVisibleIn call, that is, the next layout.
    */
   public void setExtraHeight(int extraHeight) {
      try {
         this.extraHeight = extraHeight;
      } catch (Throwable t) {
         Object handler = ErrorHandler.errorHandler;
         if (handler != null) {
            ((Consumer)handler).accept(t);
         }

         throw rethrow(t);
      }
   }

   /**
    * Changes only the working depth; resetDepth goes back to defaultDepth. addChild uses this on
    * the child it receives.
    */
   public void setDepth(int depth) {
      try {
         this.depth = depth;
      } catch (Throwable t) {
         Object handler = ErrorHandler.errorHandler;
         if (handler != null) {
            ((Consumer)handler).accept(t);
         }

         throw rethrow(t);
      }
   }

   /**
    * Takes priority over any supplier; set null to let tooltipSupplier be used.
    */
   public void setTooltip(List<String> tooltip) {
      try {
         this.tooltip = tooltip;
      } catch (Throwable t) {
         Object handler = ErrorHandler.errorHandler;
         if (handler != null) {
            ((Consumer)handler).accept(t);
         }

         throw rethrow(t);
      }
   }

   /**
    * Consulted only while tooltip is null, and called again on each hovered layout.
    */
   public void setTooltipSupplier(Supplier<List<String>> tooltipSupplier) {
      try {
         this.tooltipSupplier = tooltipSupplier;
      } catch (Throwable t) {
         Object handler = ErrorHandler.errorHandler;
         if (handler != null) {
            ((Consumer)handler).accept(t);
         }

         throw rethrow(t);
      }
   }

   /**
    * Delegates to compareZ, so the sort in addChild orders by zOrder ascending.
    */
   @Override
   public int compareTo(Widget widget) {
      try {
         return this.compareZ(widget);
      } catch (Throwable t) {
         Object handler = ErrorHandler.errorHandler;
         if (handler != null) {
            ((Consumer)handler).accept(t);
         }

         throw rethrow(t);
      }
   }

   // Rethrows any throwable without it having to be declared.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast to T is erased, so nothing is checked at runtime and the original throwable,
      // checked or not, propagates; T is inferred as an unchecked type at each call.
      throw (T)thrown;
   }
}
