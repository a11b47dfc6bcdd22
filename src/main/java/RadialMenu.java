/*
 * Holds eight wheel slots, rebuilds them in init from the host settings' wheel list, and writes
 * them back in save, skipping empty ones. render runs every frame. While the wheel key is held, it
 * releases the cursor, draws eight dark ring segments, highlights the one nearest the mouse, and
 * draws each slot's icon and a tooltip. Once the key is up, it re-grabs the cursor and activates
 * the slot hovered on the last frame. handleKeyPress clears or edits the hovered slot, and setSlot
 * keeps one bridge from sitting in two slots. init must run first, since slots starts empty.
 */
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;

public class RadialMenu extends DrawUtil {
    /**
     * Maps the type strings written by save to factories so init can rebuild each saved entry.
     */
    private final Map<String, Supplier<? extends EmptyModelBridge>> suppliers = new HashMap<>();
    /**
     * Holds eight entries after init, indexed 0 to 7; empty positions hold the shared
     * EmptyEmotion.EMPTY.
     */
    private final List<EmptyModelBridge> slots = new ArrayList<>();
    /**
     * -1 means nothing hovered and -2 means the cursor is in the centre dead zone. After render it
     * holds a slot index, not a segment index.
     */
    private int hoveredSlot = -1;
    /**
     * True while render has ungrabbed the cursor, so the cursor is re-grabbed once when the wheel
     * closes.
     */
    public boolean cursorReleased = false;

    public void setSlot(int index, EmptyModelBridge bridge) {
        // Any slot equal to the new bridge is emptied first, so assigning a graffiti already in
        // slot 3 to slot 5 moves it there. For GraffitiSlot, equality compares the texture.
        slots.replaceAll(emptyModelBridge -> emptyModelBridge.equals(bridge) ? EmptyEmotion.EMPTY : emptyModelBridge);
        slots.set(index, bridge);
        save();
    }

    public void save() {
        List<JsonElement> indexedSlots = new ArrayList<>();
        for (int i = 0; i < slots.size(); i++) {
            EmptyModelBridge slot = slots.get(i);
            // Empty slots are not stored, because init refills every missing index with EMPTY.
            if (slot instanceof EmptyEmotion) {
                continue;
            }
            JsonObject object = new JsonObject();
            object.addProperty("type", slot.getType());
            object.addProperty("index", i);
            slot.write(object);
            indexedSlots.add(object);
        }
        // The whole stored wheel list is replaced before the host persists it.
        P13nManager.instance.modelRegistry.host.settings.wheel = indexedSlots;
        P13nManager.instance.modelRegistry.host.save();
    }

    public void init() {
        suppliers.put("empty", EmptyEmotion::new);
        suppliers.put("emotion", EmotionEntry::new);
        suppliers.put("graffiti", GraffitiSlot::new);
        slots.clear();
        // Starts from eight empty slots so that indexes absent from settings stay empty.
        for (int i = 0; i < 8; i++) {
            slots.add(EmptyEmotion.EMPTY);
        }
        List<JsonElement> allSlots = P13nManager.instance.modelRegistry.host.settings.wheel;
        if (allSlots != null) {
            for (JsonElement element : allSlots) {
                JsonObject object = element.getAsJsonObject();
                int index = object.get("index").getAsInt();
                String type = object.get("type").getAsString();
                // An unknown type name falls back to a supplier returning null, which the check
                // below skips along with any index outside 0 to 7.
                EmptyModelBridge emptyModelBridge = suppliers.getOrDefault(type, () -> null).get();
                if (emptyModelBridge == null || index < 0 || index >= 8) {
                    // skip
                    continue;
                }
                emptyModelBridge.read(element.getAsJsonObject());
                // A bridge still disabled after read, such as a graffiti whose UUID no longer
                // resolves, leaves its position empty.
                if (emptyModelBridge.isDisabled()) {
                    continue;
                }
                // A later entry with the same index overwrites an earlier one.
                slots.set(index, emptyModelBridge);
            }
        }
    }

    public void tick() {
        for (EmptyModelBridge slot : slots) {
            // The shared EMPTY instance sits in several positions, so it is ticked once per empty
            // slot.
            slot.tick();
        }
    }

    public boolean isEnabled() {
        // The wheel counts as open exactly while its key is held; render checks this every frame.
        return Game.getInstance().gameSettings.getWheelKey().isKeyDown();
    }

    public void activateSlot(int index) {
        // Takes a slot index from 0 to 7; render passes the already shifted hovered value.
        slots.get(index).activate();
    }

    public boolean handleKeyPress(int key) {
        // Keys are handled only while render has a slot hovered; true means the key was consumed.
        if (hoveredSlot > -1) {
            switch (key) {
                case 2: // clear the slot
                    setSlot(hoveredSlot, EmptyEmotion.EMPTY);
                    return true;
                case 1: // open the slot editor
                    Game.getInstance().displayGuiScreen(new PersonalizationScreen2(new IndexedActionHandler(hoveredSlot)));
                    return true;
            }
        }
        return false;
    }

    public void render() {
        MouseController window = Game.getInstance().getMouseController();
        ScaledResolution sr = Game.getInstance().getScaledResolution();
        // Closing path: the cursor is re-grabbed only if no screen is open, then the slot hovered
        // on the last open frame is activated, so releasing the key over a slot triggers it.
        if (!this.isEnabled()) {
            if (cursorReleased) {
                if (Game.getInstance().screen == null) window.grabMouseCursor();
                cursorReleased = false;
            }
            if (hoveredSlot > -1) {
                activateSlot(hoveredSlot);
                hoveredSlot = -1;
            }
            return;
        }

        if (!cursorReleased) {
            window.ungrabMouseCursor();
            cursorReleased = true;
        }
        window.ignoreMovement = true;
        GlState.pushMatrix();
        GlState.disableTexture2D();
        int middleX = (int) (sr.getScaledWidth() / 2F);
        int middleY = (int) (sr.getScaledHeight() / 2F);
        // Mouse coordinates are converted to scaled units, and Y is flipped because LWJGL's Mouse
        // Y counts up from the bottom.
        int mouseX = Mouse.getX() / sr.getScaleFactor();
        int mouseY = (Game.getInstance().displayHeight - Mouse.getY()) / sr.getScaleFactor();
        int dist = 128;
        int half = 64;
        GlState.translate(middleX, middleY, 0);
        int total = 8;
        {
            Tessellator tessellator = Game.getInstance().tessellator;
            VertexBuffer vertexbuffer = tessellator.getBuffer();
            vertexbuffer.begin(GL11.GL_QUADS, DefaultVertexFormats.POSITION_COLOR);
            GlState.color(0, 0, 0, 0.62f);
            // Reset every frame. Outside the dead zone the loop below always picks some segment,
            // so the result is either -2 or 0 to 7.
            hoveredSlot = -1;
            double closest = Double.MAX_VALUE;
            // cursor close to the centre: no slot is hovered
            if (Math.pow(middleX - mouseX, 2) + Math.pow(middleY - mouseY, 2) < 225.0) {
                // 225 is a squared distance, so the dead zone has a radius of 15 scaled pixels.
                hoveredSlot = -2;
            }
            for (int i = 0; i < total; i++) {
                // Each segment spans 2π/8, or 45°, rotated by π/8. amount trims 0.01 rad from each
                // edge to leave gaps between neighbours.
                double inc = Math.PI * 2 / total;
                double offset = Math.PI / 8;
                double amount = 0.01F;
                if (hoveredSlot > -2) {
                    double slotDiff = 96;
                    // The hit test picks the segment whose midpoint, 96 units out at angle π/8 +
                    // 45°·(i + 0.5), is nearest the cursor. Segment 0's midpoint, for example,
                    // lies at π/4.
                    double slotX = Math.sin(offset + inc * (i + 0.5F)) * slotDiff;
                    double slotY = Math.cos(offset + inc * (i + 0.5F)) * slotDiff;
                    double dist2 = Math.pow(slotX + middleX - mouseX, 2) + Math.pow(slotY + middleY - mouseY, 2);
                    if (dist2 < closest) {
                        closest = dist2;
                        hoveredSlot = i;
                    }
                }
                int color = 0x9e000000;
                // Each quad runs from radius half (64) to dist (128) between the segment's trimmed
                // start and end angles.
                addVertex(vertexbuffer, offset + inc * (i + 0) + amount, half, color);
                addVertex(vertexbuffer, offset + inc * (i + 0) + amount, dist, color);
                addVertex(vertexbuffer, offset + inc * (i + 1) - amount, dist, color);
                addVertex(vertexbuffer, offset + inc * (i + 1) - amount, half, color);
            }
            tessellator.draw();
            if (hoveredSlot > -1) {
                // The hovered segment is redrawn with the same geometry in RenderUtil.BASE_COLOR
                // on top of the dark ring.
                vertexbuffer.begin(GL11.GL_QUADS, DefaultVertexFormats.POSITION_COLOR);
                double inc = Math.PI * 2 / total;
                double offset = Math.PI / 8;
                double amount = 0.01F;
                int color = RenderUtil.BASE_COLOR;
                addVertex(vertexbuffer, offset + inc * (hoveredSlot + 0) + amount, half, color);
                addVertex(vertexbuffer, offset + inc * (hoveredSlot + 0) + amount, dist, color);
                addVertex(vertexbuffer, offset + inc * (hoveredSlot + 1) - amount, dist, color);
                addVertex(vertexbuffer, offset + inc * (hoveredSlot + 1) - amount, half, color);
                tessellator.draw();
            }
            GlState.enableTexture2D();
            for (int i = 0; i < total; i++) {
                double slotDiff = 90;
                // Icons sit 90 units out at angle 45°·i with no π/8 offset, so icon i lands on
                // segment i-1's midpoint: π/8 + 45°·(i - 1 + 0.5) = 45°·i.
                double slotX = Math.sin(Math.PI * 2 / total * i) * slotDiff;
                double slotY = Math.cos(Math.PI * 2 / total * i) * slotDiff;
                GlState.pushMatrix();
                GlState.translate(slotX, slotY, 0);
                slots.get(i).drawIcon(i);
                GlState.popMatrix();
            }
        }
        GlState.popMatrix();
        if (hoveredSlot > -1) {
            // segment i is centred on the icon of slot i + 1
            hoveredSlot = (hoveredSlot + 1) % total;
            EmptyModelBridge hovered = slots.get(hoveredSlot);
            List<String> modelNames = hovered.getModelNames();
            // A slot with no model names shows no tooltip. Otherwise a blank line and hint lines
            // follow: one hint for empty slots and two for filled ones.
            if (!modelNames.isEmpty()) {
                List<String> copy = new ArrayList<>(modelNames);
                copy.add(" ");
                if (hovered instanceof EmptyEmotion) {
                    copy.add("\u041f\u041a\u041c - \u0414\u043e\u0431\u0430\u0432\u0438\u0442\u044c");
                } else {
                    copy.add("\u041a\u043e\u043b\u0435\u0441\u0438\u043a\u043e - \u0423\u0434\u0430\u043b\u0438\u0442\u044c");
                    copy.add("\u041f\u041a\u041c - \u0418\u0437\u043c\u0435\u043d\u0438\u0442\u044c");
                }
                drawHoveringText(copy, mouseX, mouseY);
            }
        }
    }

    /**
     * Draws a tooltip box beside (x, y) at z 300, separating the first line from the rest by 2
     * extra pixels.
     */
    public final void drawHoveringText(List<String> textLines, int x, int y) {
        if (!textLines.isEmpty()) {
            GlState.enableDepth();
            GlState.translate(0.0F, 0.0F, 300.0F);
            ItemLighting.disableStandardItemLighting();
            GlState.disableLighting();
            FontRenderer font = Game.getInstance().fontRenderer;
            int screenWidth = Game.getInstance().getScaledResolution().getScaledWidth();
            int screenHeight = Game.getInstance().getScaledResolution().getScaledHeight();
            int tooltipTextWidth = 0;
            for (String textLine : textLines) {
                int textLineWidth = font.getStringWidth(textLine);
                if (textLineWidth > tooltipTextWidth) {
                    tooltipTextWidth = textLineWidth;
                }
            }

            // The box starts 12 right of and 12 above the cursor. Its height is 8 for one line,
            // plus 2 and 10 per extra line, so 4 lines give 8 + 2 + 30 = 40.
            int posX = x + 12;
            int posY = y - 12;
            int tooltipHeight = 8;
            if (textLines.size() > 1) {
                tooltipHeight += 2 + (textLines.size() - 1) * 10;
            }

            // If the box would pass the right edge, it moves to the cursor's left; posX becomes x
            // - 16 - width.
            if (posX + tooltipTextWidth > screenWidth) {
                posX -= 28 + tooltipTextWidth;
            }

            // Clamps the box so its bottom, including a 6-pixel margin, stays on screen.
            if (posY + tooltipHeight + 6 > screenHeight) {
                posY = screenHeight - tooltipHeight - 6;
            }

            int zLevel = 300;
            int backgroundColor = -267386864;
            int borderColorStart = 1347420415;
            int borderColorEnd = 1344798847;
            // Draws the background strips and body first, then 1-pixel border lines whose side
            // gradients run from borderColorStart at the top to borderColorEnd at the bottom.
            this.drawGradientRect(posX - 3, posY - 4, posX + tooltipTextWidth + 3, posY - 3, backgroundColor, backgroundColor);
            this.drawGradientRect(posX - 3, posY + tooltipHeight + 3, posX + tooltipTextWidth + 3, posY + tooltipHeight + 4, backgroundColor, backgroundColor);
            this.drawGradientRect(posX - 3, posY - 3, posX + tooltipTextWidth + 3, posY + tooltipHeight + 3, backgroundColor, backgroundColor);
            this.drawGradientRect(posX - 4, posY - 3, posX - 3, posY + tooltipHeight + 3, backgroundColor, backgroundColor);
            this.drawGradientRect(posX + tooltipTextWidth + 3, posY - 3, posX + tooltipTextWidth + 4, posY + tooltipHeight + 3, backgroundColor, backgroundColor);
            this.drawGradientRect(posX - 3, posY - 3 + 1, posX - 3 + 1, posY + tooltipHeight + 3 - 1, borderColorStart, borderColorEnd);
            this.drawGradientRect(posX + tooltipTextWidth + 2, posY - 3 + 1, posX + tooltipTextWidth + 3, posY + tooltipHeight + 3 - 1, borderColorStart, borderColorEnd);
            this.drawGradientRect(posX - 3, posY - 3, posX + tooltipTextWidth + 3, posY - 3 + 1, borderColorStart, borderColorStart);
            this.drawGradientRect(posX - 3, posY + tooltipHeight + 2, posX + tooltipTextWidth + 3, posY + tooltipHeight + 3, borderColorEnd, borderColorEnd);

            for (int lineNumber = 0; lineNumber < textLines.size(); ++lineNumber) {
                String line = textLines.get(lineNumber);
                font.drawStringWithShadow(line, posX, posY, -1);
                if (lineNumber == 0) {
                    posY += 2;
                }
                posY += 10;
            }

            GlState.enableRescaleNormal();
            // Undoes the z translate of 300 applied at the start.
            GlState.translate(0.0F, 0.0F, -zLevel);
        }
    }

    public static void addVertex(VertexBuffer buffer, double offset, double dist, int color) {
        // Converts angle and radius to x = sin(offset)·dist and y = cos(offset)·dist, and unpacks
        // an ARGB int into float channels. For example, 0x9e000000 gives black at alpha 158/255,
        // about 0.62.
        buffer.pos(Math.sin(offset) * dist, Math.cos(offset) * dist, 0).color(((color >> 16) & 0xff) / 255f, ((color >> 8) & 0xff) / 255f, (color & 0xff) / 255f, ((color >> 24) & 0xff) / 255f).endVertex();
    }

    public List<EmptyModelBridge> getSlots() {
        // Returns the live list itself, so a caller's changes alter the wheel directly without
        // calling save.
        return slots;
    }
}
