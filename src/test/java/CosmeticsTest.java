/*
 * Render tests that measure drawing through GL feedback mode. feedback sets up an orthographic
 * view, runs a draw action and returns the raw feedback values. drawn reduces these to a count,
 * and drawPlayer applies that count to rendering an entity. The tests compare counts to show that
 * an equipped item adds geometry for the local player and for other players, and that the
 * visibility setting hides it. They also check that every builtin resolves to a real layer and
 * draws without a GL error, and that a keyframe curve gives the expected values.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.FloatBuffer;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

class CosmeticsTest {
    static final UUID SHARK_TAIL = UUID.fromString("00000000-0000-4000-8000-000000000201");

    // The values GL's feedback mode gives back for what the action draws within 99 of the origin.
    static float[] feedback(Runnable draw) {
        // Holds 1 << 20 (1,048,576) floats; drawing must stay within that.
        FloatBuffer feedback = BufferUtils.createFloatBuffer(1 << 20);
        GL11.glFeedbackBuffer(GL11.GL_3D, feedback);
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glPushMatrix();
        GL11.glLoadIdentity();
        GL11.glOrtho(-99, 99, -99, 99, -99, 99);
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glPushMatrix();
        GL11.glLoadIdentity();
        GL11.glRenderMode(GL11.GL_FEEDBACK);
        float[] values;
        try {
            draw.run();
        } finally {
            // Returning to GL_RENDER yields the number of values written. Doing this in finally
            // leaves feedback mode and restores both matrices even when the draw throws.
            values = new float[GL11.glRenderMode(GL11.GL_RENDER)];
            feedback.get(values);
            GL11.glPopMatrix();
            GL11.glMatrixMode(GL11.GL_PROJECTION);
            GL11.glPopMatrix();
            GL11.glMatrixMode(GL11.GL_MODELVIEW);
        }
        return values;
    }

    static int drawn(Runnable draw) {
        return feedback(draw).length;
    }

    static int drawPlayer(Entity player) {
        return drawn(() -> Game.getInstance().getRenderManager().render((Level) player, 0, -1, 0, 0, 0, false));
    }

    static Chainable resolve(Chainable layer) {
        // Follows getNext until a layer returns itself, as WavefrontModel does, and returns that
        // final layer.
        for (Chainable next = layer.getNext(); next != layer; next = layer.getNext()) {
            layer = next;
        }
        return layer;
    }

    @Test
    void equippedItemIsDrawnOnEachFrameForTheLocalAndOtherPlayersUnlessHidden() {
        P13nAddon addon = TestGame.start();
        ClientPlayer player = Game.getInstance().player;
        AbstractClientPlayer other = (AbstractClientPlayer) Game.getInstance().world.entities.get(1);
        Set<UUID> worn = other.getSelectedIds();
        P13nSettings settings = P13nManager2.instance.settings;
        RenderWhen renderWhen = settings.renderWhen;
        // Count without the tail, the baseline for every comparison below.
        int bare = drawPlayer(player);
        GameServerStandIn.answerPaid = true;
        try {
            addon.manager.purchase(ItemKind.MODEL, SHARK_TAIL);
            TestGame.ticks(2);
            addon.manager.addActive(SHARK_TAIL);
            assertTrue(drawPlayer(player) > bare, "the tail is drawn");
            assertTrue(drawPlayer(player) > bare, "and on the next frame");
            // The other player is measured bare and then wearing the tail, so its own baseline is
            // used.
            other.setSelectedIds(Set.of());
            int otherBare = drawPlayer(other);
            other.setSelectedIds(Set.of(SHARK_TAIL));
            assertTrue(drawPlayer(other) > otherBare, "the other player's selection is drawn");
            // Cycles the visibility setting with its key until it reaches NEVER; how many presses
            // that takes depends on the setting's order.
            while (settings.renderWhen != RenderWhen.NEVER) {
                addon.onKeyPressed(P13nAddon.RENDER_WHEN_KEY);
            }
            assertEquals(bare, drawPlayer(player), "hidden by the visibility setting");
        } finally {
            // Restores the setting, the other player's selection and the purchase, then ticks so
            // the return is processed.
            settings.renderWhen = renderWhen;
            other.setSelectedIds(worn);
            addon.manager.removeActive(SHARK_TAIL);
            addon.manager.returnItems(List.of(SHARK_TAIL));
            TestGame.ticks(2);
            GameServerStandIn.answerPaid = false;
        }
    }

    @Test
    void eachBuiltinYieldsItsRendererAndDrawsWithoutError() {
        P13nAddon addon = TestGame.start();
        ClientPlayer player = Game.getInstance().player;
        addon.manager.cosmeticRegistry.cosmetics.forEach((key, layer) -> {
            // the placeholder art of the wavefront builtins draws nothing
            drawn(() -> addon.manager.eventListener.renderPreview(player, PlayerMode.NORMAL, e -> layer.apply(0, ModelOptionsData.DEFAULT), 0));
            // Each key names the registry entry in any failure message.
            assertNotSame(NullLayer.INSTANCE, resolve(layer), key);
            assertEquals(GL11.GL_NO_ERROR, GL11.glGetError(), key);
        });
    }

    @Test
    void aKeyframeCurveFollowsItsValuesAndHoldsTheLastOneFromItsTimeOn() {
        // the pets' pulse: between keyframes the value runs from one keyframe's value to the next
        EasingFunction curve = new KeyframeEasing(new double[][] {{0, 1}, {0.5, 2}, {1, 3}});
        // The curve's value at 0.25, halfway between keyframes (0, 1) and (0.5, 2), is 1.5; the
        // expected result scales it by 2 and adds 1, giving 4, and at time 1 the value 3 gives 7.
        assertEquals(1 + 1.5 * 2, curve.ease(0.25, 1, 2, 1), 1e-9);
        assertEquals(1 + 3 * 2, curve.ease(1, 1, 2, 1), 1e-9);
    }
}
