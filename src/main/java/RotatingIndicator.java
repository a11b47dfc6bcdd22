/*
 * Draws a small cross that turns toward one of two angles, chosen by a boolean condition, moving a
 * few degrees toward it on each layout pass.
 */
import java.util.function.BooleanSupplier;

public class RotatingIndicator extends Widget {
   private final BooleanSupplier condition;
   private float animatedPosition;
   private int onPosition;
   private int offPosition;

   public RotatingIndicator(BooleanSupplier condition, int onPosition, int offPosition) {
      this.condition = condition;
      this.onPosition = onPosition;
      this.offPosition = offPosition;
      // Starting at the angle that matches the condition means there is no animation when the
      // indicator is first shown.
      this.animatedPosition = this.isConditionMet() ? onPosition : offPosition;
   }

   private boolean isConditionMet() {
      return this.condition.getAsBoolean();
   }

   @Override
   public void layout(int x, int y, int width, int height, WidgetState state) {
      super.layout(x, y, width, height, state);
      GlState.pushMatrix();
      GlState.translate(x + width / 2.0F + 2.0F, y + height / 2.0F + 2.0F, 100.0F);
      float target = this.isConditionMet() ? this.onPosition : this.offPosition;
      // The angle moves at most 5 degrees per layout call and is clamped at the target; from 0
      // toward 45 it reaches 45 after nine calls.
      if (target > this.animatedPosition) {
         this.animatedPosition = Math.min(target, this.animatedPosition + 5.0F);
      } else if (target < this.animatedPosition) {
         this.animatedPosition = Math.max(target, this.animatedPosition - 5.0F);
      }

      GlState.rotate(this.animatedPosition, 0.0F, 0.0F, -1.0F);
      RenderUtil.drawRect(-3.5F, -0.5F, 7.0F, 1.0F, -1, 0);
      RenderUtil.drawRect(-0.5F, -3.5F, 1.0F, 7.0F, -1, 0);
      GlState.popMatrix();
   }
}
