/*
 * Handles placing graffiti in the world by keeping three sets: the one preview being placed
 * (`drawing`), those sent to the server and awaiting a reply (`pendingSaves`), and saved ones
 * keyed by their server id (`graffitiById`). `startDrawing` creates the preview, `resize` and
 * `onInput` adjust, submit or drop it, and `submit` moves it into `pendingSaves` and asks
 * `GraffitiService` to create it. When the request completes, the graffiti goes into
 * `graffitiById`, or a short-lived error message is set instead. Each frame, `render` snaps the
 * preview to the block the player aims at and draws all three sets, and `getStatus` gives the
 * matching status text.
 */
import com.google.common.base.Strings;

import dev.xdark.feder.GlobalSerializers;

import lombok.Getter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class GraffitiTool {
    @Getter
    private final GraffitiRenderer renderer;
    @Getter
    private final GraffitiService requester;
    @Getter
    private final Map<UUID, GraffitiInWorld> graffitiById = new HashMap<>();
    @Getter
    private final List<GraffitiInWorld> pendingSaves = new ArrayList<>();
    @Getter
    private GraffitiInWorld drawing;
    @Getter
    private boolean pressed;
    @Getter
    private String errorMessage = null;

    public GraffitiTool(P13nManager manager) {
        this.requester = new GraffitiService(this);
        this.renderer = new GraffitiRenderer(Game.getInstance(), manager.modelRegistry.getCosmetics(), manager.modelRegistry.getGraffitiPacks());
    }

    /**
     * Returns true while a preview exists and the control is not -1, so the input is consumed. A
     * press only arms `pressed`, and the action fires on the release that follows. Other ids
     * return false on release, but that release still clears `pressed`.
     */
    public boolean onInput(int controlId, boolean isPress) {
        // -1 is ignored; on release 0 submits and 1 cancels the drawing
        if (this.drawing != null && controlId != -1) {
            if (isPress) {
                pressed = true;
            } else if (pressed) {
                pressed = false;
                if (controlId == 0) {
                    submit();
                } else if (controlId == 1) {
                    cancelDrawing();
                } else {
                    return false;
                }
            }

            return true;
        }

        return false;
    }

    /**
     * The checks run in priority order: the active preview first, then an error, then pending
     * saves; null means nothing to show.
     */
    public String getStatus() {
        if (getDrawing() != null) {
            return I18n.format("p13n.graffiti.draw_resize_cancel");
        }

        if (errorMessage != null) {
            return "§c" + errorMessage;
        }

        if (!pendingSaves.isEmpty()) {
            // Cycles 0, 1, 2 every 500 ms, giving one to three dots; for example 1250 ms gives
            // 1250/500=2, 2%3=2, so three dots.
            long phase = (System.currentTimeMillis() / 500L) % 3L;
            return I18n.format("p13n.graffiti.draw") + Strings.repeat(".", (int) (phase + 1));
        }

        return null;
    }

    public void submit() {
        // The preview is held in a local before `cancelDrawing` clears the field, so the request
        // and callback still act on the same object.
        GraffitiInWorld drawing = this.drawing;
        if (drawing == null) return;
        cancelDrawing();
        drawing.setTransparent(true);
        pendingSaves.add(drawing);

        var prototypeId = drawing.getPrototypeId();
        // The callback runs on the executor given as the second argument, the `Game` instance, and
        // in both outcomes it first drops the graffiti from the pending list.
        requester.createGraffiti(drawing.getX(), drawing.getY(), drawing.getZ(), drawing.getPitch(), drawing.getYaw(), drawing.getSizeX(), drawing.getSizeY(), prototypeId).whenCompleteAsync((body, throwable) -> {
            drawing.setTransparent(false);
            pendingSaves.remove(drawing);
            if (throwable != null) {
                this.errorMessage = I18n.format(throwable.getMessage());
                // Clears the message three seconds later unless a newer error overwrites it first.
                Scheduler.executor.schedule(() -> {
                    this.errorMessage = null;
                }, 3L, TimeUnit.SECONDS);
            } else {
                // The reply's "id" becomes the key under which the saved graffiti is kept and
                // rendered.
                var drawingId = UUID.fromString(body.get("id").getAsString());
                graffitiById.put(drawingId, drawing);

                // An optional "left" entry is parsed as `GraffitiData` and stored in the
                // subscriptions under this prototype id.
                if (body.has("left")) {
                    var remaining = GlobalSerializers.fromJson(body.get("left"), GraffitiData.class);

                    P13nManager.instance.modelRegistry.getSubscriptions().put(prototypeId, remaining);
                }
            }
        }, Game.getInstance());
    }

    public void startDrawing(AnimatedTexture texture) {
        drawing = new GraffitiInWorld();
        drawing.setSizeX(1.5f);
        drawing.setSizeY(1.5f);
        drawing.setTransparent(true);
        drawing.setPrototypeId(texture.getId());
    }

    public boolean resize(float direction) {
        if (drawing != null) {
            // Both axes take the clamped width, so a graffiti stays square; for example 1.5 + 1.0
            // = 2.5 clamps to 2.0.
            float s = (float) MathHelper.clamp(drawing.getSizeX() + direction, 0.2, 2.0);
            drawing.setSizeX(s);
            drawing.setSizeY(s);
            return true;
        }
        return false;
    }

    public void clearAll() {
        cancelDrawing();
        pendingSaves.clear();
        graffitiById.clear();
    }

    public void cancelDrawing() {
        drawing = null;
    }

    public List<GraffitiInWorld> getNearbyGraffiti(Vec3 position) {
        List<GraffitiInWorld> graffiti = new ArrayList<>();

        for (GraffitiInWorld graffitum : graffitiById.values()) {
            // The graffiti's width serves as the radius, so a graffiti of size 1.5 counts when the
            // point is less than 1.5 away from its position.
            if (position.distanceTo(graffitum.getX(), graffitum.getY(), graffitum.getZ()) < graffitum.getSizeX()) {
                graffiti.add(graffitum);
            }
        }

        return graffiti;
    }

    public void render(int pass, float partialTicks, long framebufferId) {
        Game game = Game.getInstance();
        Entity camera = game.player;

        if (drawing != null) {
            // The preview is positioned and drawn only when a ray of length 10 hits a non-air
            // block; otherwise it is skipped this frame.
            RayTraceResult hit = camera.rayTrace(null, 10.0, partialTicks);
            if (hit != null && camera.world.getBlockState(hit.getBlockPos()).getType() != BlockType.AIR) {
                // Pull the graffiti slightly towards the viewer so it does not clip into the surface
                Vec3 pos = hit.hitVec.copy().subtract(camera.getLookVec().copy().scale(0.01));
                drawing.setPosition(pos);
                // Yaw comes from the hit face's horizontal index times 90, and pitch from its
                // vertical offset times 90.
                float yaw = (float) (hit.sideHit.getHorizontalIndex() * 90);
                float pitch = (float) (hit.sideHit.getYOffset() * 90);
                float roll = 0;

                if (hit.sideHit == Direction.UP || hit.sideHit == Direction.DOWN) {
                    // Interpolates the camera position between ticks; for example prev 10, current
                    // 12 and partialTicks 0.25 give 10.5.
                    double x = camera.prevPosX + (camera.posX - camera.prevPosX) * partialTicks;
                    double y = camera.prevPosY + (camera.posY - camera.prevPosY) * partialTicks;
                    double z = camera.prevPosZ + (camera.posZ - camera.prevPosZ) * partialTicks;
                    // On a floor or ceiling, roll follows the yaw of the vector between the camera
                    // and the hit point. For the face below, that yaw is mirrored first.
                    float rot = (float) pos.subtract(new Vec3(x, y, z)).getYaw();
                    if (hit.sideHit == Direction.DOWN) {
                        rot = -rot - 180.0f;
                    }
                    roll = rot - 90.0f;
                }

                drawing.setRotation(yaw, pitch, roll);
                this.renderer.renderAll(partialTicks, Collections.singletonList(drawing));
            }
        }

        this.renderer.renderAll(partialTicks, graffitiById.values());
        this.renderer.renderAll(partialTicks, pendingSaves);

        // Labels are drawn for saved graffiti near the point hit by a shorter ray of length 4.
        RayTraceResult cameraHit = camera.rayTrace(null, 4.0, partialTicks);
        if (cameraHit != null) {
            for (GraffitiInWorld graffitum : getNearbyGraffiti(cameraHit.hitVec)) {
                this.renderer.renderText(partialTicks, graffitum);
            }
        }
    }
}
