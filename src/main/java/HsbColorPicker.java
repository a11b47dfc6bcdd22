/*
 * Edits a color through three stacked gradient sliders that hold hue, saturation and brightness in
 * java.awt.Color's HSB model. The saturation and brightness gradients read the other sliders'
 * current values, so their shading follows the selection. Mouse events and layout go to all three
 * sliders, and getRgb and setRgb convert to and from a packed RGB int.
 */
import java.awt.Color;

public class HsbColorPicker extends Widget {
   private final ColorGradientSlider hue;
   private final ColorGradientSlider saturation;
   private final ColorGradientSlider brightness;

   public HsbColorPicker() {
      this.hue = new ColorGradientSlider();
      this.saturation = new ColorGradientSlider();
      // Saturation and brightness start at 1, so a fresh picker only needs a hue to show a vivid
      // color.
      this.saturation.setValue(1.0F);
      this.brightness = new ColorGradientSlider();
      this.brightness.setValue(1.0F);
      // The hue strip is drawn at full saturation and brightness, so it shows the whole spectrum
      // whatever the other two sliders hold.
      this.hue.setColorFunction(hue -> Color.HSBtoRGB(hue, 1.0F, 1.0F));
      this.saturation.setColorFunction(saturation -> Color.HSBtoRGB(this.hue.getValue(), saturation, this.brightness.getValue()));
      this.brightness.setColorFunction(brightness -> Color.HSBtoRGB(this.hue.getValue(), this.saturation.getValue(), brightness));
   }

   public void addChangeListener(Runnable callback) {
      this.hue.setCallback(callback);
      this.saturation.setCallback(callback);
      this.brightness.setCallback(callback);
   }

   @Override
   public void mouseClicked(int mouseX, int mouseY, int mouseButton) {
      super.mouseClicked(mouseX, mouseY, mouseButton);
      this.hue.mouseClicked(mouseX, mouseY, mouseButton);
      this.saturation.mouseClicked(mouseX, mouseY, mouseButton);
      this.brightness.mouseClicked(mouseX, mouseY, mouseButton);
   }

   @Override
   public void mouseReleased(int mouseX, int mouseY, int mouseButton) {
      super.mouseReleased(mouseX, mouseY, mouseButton);
      this.hue.mouseReleased(mouseX, mouseY, mouseButton);
      this.saturation.mouseReleased(mouseX, mouseY, mouseButton);
      this.brightness.mouseReleased(mouseX, mouseY, mouseButton);
   }

   public int getRgb() {
      return Color.HSBtoRGB(this.hue.getValue(), this.saturation.getValue(), this.brightness.getValue());
   }

   public void setRgb(int rgb) {
      // Only the low 24 bits are read, so any alpha byte is dropped; for example, 0xFF0000 gives
      // hue 0, saturation 1 and brightness 1.
      float[] hsv = Color.RGBtoHSB(rgb >> 16 & 255, rgb >> 8 & 255, rgb & 255, null);
      this.hue.setValue(hsv[0]);
      this.saturation.setValue(hsv[1]);
      this.brightness.setValue(hsv[2]);
   }

   @Override
   public void layout(int x, int y, int width, int height, WidgetState state) {
      super.layout(x, y, width, height, state);
      this.hue.layout(x, y, width, 6, state);
      // Each bar is 6 pixels high with a 3 pixel gap between bars, so the bars start at y, y + 9
      // and y + 18.
      this.saturation.layout(x, y + 6 + 3, width, 6, state);
      this.brightness.layout(x, y + 12 + 6, width, 6, state);
   }
}
