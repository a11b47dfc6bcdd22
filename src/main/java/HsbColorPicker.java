import java.awt.Color;

public class HsbColorPicker extends Widget {
   private final ColorGradientSlider hue;
   private final ColorGradientSlider saturation;
   private final ColorGradientSlider brightness;

   public HsbColorPicker() {
      this.hue = new ColorGradientSlider();
      this.saturation = new ColorGradientSlider();
      this.saturation.setValue(1.0F);
      this.brightness = new ColorGradientSlider();
      this.brightness.setValue(1.0F);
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
   public void render(int mouseX, int mouseY, int partialTick) {
      super.render(mouseX, mouseY, partialTick);
      this.hue.render(mouseX, mouseY, partialTick);
      this.saturation.render(mouseX, mouseY, partialTick);
      this.brightness.render(mouseX, mouseY, partialTick);
   }

   @Override
   public void drawForeground(int mouseX, int mouseY, int partialTick) {
      super.drawForeground(mouseX, mouseY, partialTick);
      this.hue.drawForeground(mouseX, mouseY, partialTick);
      this.saturation.drawForeground(mouseX, mouseY, partialTick);
      this.brightness.drawForeground(mouseX, mouseY, partialTick);
   }

   public int getRgb() {
      return Color.HSBtoRGB(this.hue.getValue(), this.saturation.getValue(), this.brightness.getValue());
   }

   public void setRgb(int rgb) {
      float[] hsv = Color.RGBtoHSB(rgb >> 16 & 255, rgb >> 8 & 255, rgb & 255, null);
      this.hue.setValue(hsv[0]);
      this.saturation.setValue(hsv[1]);
      this.brightness.setValue(hsv[2]);
   }

   @Override
   public void layout(int x, int y, int width, int height, WidgetState state) {
      super.layout(x, y, width, height, state);
      this.hue.layout(x, y, width, 6, state);
      this.saturation.layout(x, y + 6 + 3, width, 6, state);
      this.brightness.layout(x, y + 12 + 6, width, 6, state);
   }
}
