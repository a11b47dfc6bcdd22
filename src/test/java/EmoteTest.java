/*
 * Tests of emotes, covering the following: a bound key plays an owned emotion, with its sound,
 * until the player moves. Action counts end an emote unless it loops, and rebinding keys frees the
 * old binding. Rock paper scissors holds its picked item, and the spell spawns particles near the
 * arm. A server message plays another player's emote, and the wheel slot and shop card preview
 * emotes. Recorder is swapped in as the player's world to capture sounds and particles. After each
 * test, reset clears every entity's action and unbinds the two keys the tests bind.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.input.Keyboard;

class EmoteTest {
    /**
     * Ids of emotions looked up in the registry's emotes and bought or bound by the tests.
     */
    static final UUID WAVE = UUID.fromString("00000000-0000-4000-8000-000000000401");
    static final UUID RPS = UUID.fromString("00000000-0000-4000-8000-000000000402");
    static final UUID SPELL = UUID.fromString("00000000-0000-4000-8000-000000000403");

    // The player's world, recording the sounds played and the particles spawned in it.
    static class Recorder extends ClientWorld {
        final List<Sound> sounds = new ArrayList<>();
        final List<double[]> particles = new ArrayList<>();

        @Override
        public void playSound(double x, double y, double z, Sound sound, SoundCategory category, float volume, float pitch, boolean distanceDelay) {
            // Only the sound is kept; position, volume and pitch are dropped.
            sounds.add(sound);
        }

        @Override
        public void spawnParticle(ParticleType type, double x, double y, double z, double vx, double vy, double vz, int... args) {
            // Only the spawn position is kept, as x, y, z.
            particles.add(new double[] {x, y, z});
        }
    }

    @AfterEach
    void reset() {
        // Clears every entity's action, so a looping or unfinished emote does not carry into the
        // next test.
        for (Entity entity : Game.getInstance().world.entities) {
            ((ItemSourceProvider) entity).getEmoteRenderer().setAction(null, (Level) entity);
        }
        // Only WAVE and RPS are ever bound by these tests.
        for (UUID id : new UUID[] {WAVE, RPS}) {
            P13nManager2.instance.bindKey(id, null);
        }
    }

    static ActorState model(AbstractClientPlayer player) {
        // The actor state drawn for the emote; its held item and swing are checked. The cast fails
        // for any other renderer.
        return ((DefaultEmotionRenderer) player.getEmoteRenderer()).host;
    }

    @Test
    void boundKeyPlaysTheOwnedEmotionWithItsSoundAndItStopsWhenThePlayerMoves() {
        P13nAddon addon = TestGame.start();
        ClientPlayer player = Game.getInstance().player;
        P13nManager2.instance.bindKey(WAVE, Keyboard.KEY_G);
        World world = player.world;
        Recorder recorder = new Recorder();
        // The recorder stands in for the world until finally puts the original back.
        player.world = recorder;
        try {
            // Not owned yet, so the key press reports that nothing was played.
            assertFalse(addon.onKeyPressed(Keyboard.KEY_G), "not owned: not played");
            GameServerStandIn.answerPaid = true;
            addon.manager.purchase(ItemKind.EMOTION, WAVE);
            TestGame.ticks(2);
            // A false result means the host draws the player as usual.
            assertFalse(addon.renderPlayer(player, 0, 0, 0, 0), "no emote: the host draws the player");
            assertTrue(addon.onKeyPressed(Keyboard.KEY_G));
            assertEquals("wave", player.getEmoteRenderer().getAction().id);
            TestGame.ticks(3);
            // After three ticks the sound has played once, at the start of the emote.
            assertEquals(1, recorder.sounds.size(), "the sound plays once, at its start");
            assertTrue(addon.renderPlayer(player, 0, 0, 0, 0), "the emote model is drawn in place of the player");
            // Moving one block on x cancels the emote on the next tick; finally moves the player
            // back.
            player.posX += 1;
            TestGame.ticks(1);
            assertNull(player.getEmoteRenderer().getAction());
            assertFalse(addon.renderPlayer(player, 0, 0, 0, 0));
        } finally {
            addon.manager.returnItems(List.of(WAVE));
            GameServerStandIn.answerPaid = false;
            player.posX -= 1;
            player.world = world;
            TestGame.ticks(2);
        }
    }

    @Test
    void emoteEndsAfterItsCountUnlessItLoops() {
        TestGame.start();
        ClientPlayer player = Game.getInstance().player;
        // A count of 3 without looping: still active after three ticks, gone after the fourth. The
        // looping variant is still active after ten.
        player.getEmoteRenderer().setAction(new Action("wave", 3, false, null), player);
        TestGame.ticks(3);
        assertEquals("wave", player.getEmoteRenderer().getAction().id);
        TestGame.ticks(1);
        assertNull(player.getEmoteRenderer().getAction());
        player.getEmoteRenderer().setAction(new Action("wave", 3, true, null), player);
        TestGame.ticks(10);
        assertEquals("wave", player.getEmoteRenderer().getAction().id);
    }

    @Test
    void keyLookupFollowsTheLatestBindingOfKeyAndEmotion() {
        P13nAddon addon = TestGame.start();
        P13nManager2 settings = P13nManager2.instance;
        settings.bindKey(WAVE, Keyboard.KEY_G);
        settings.bindKey(RPS, Keyboard.KEY_G);
        // Binding a second emotion to G replaces the first, which is left with no key.
        assertEquals(RPS, settings.getUuidForKey(Keyboard.KEY_G), "a key plays one emotion: the last bound");
        assertNull(settings.findKeyName(WAVE));
        settings.bindKey(RPS, Keyboard.KEY_H);
        // Rebinding RPS to H frees G, so pressing G plays nothing.
        assertNull(settings.getUuidForKey(Keyboard.KEY_G), "the emotion's old key is freed");
        assertFalse(addon.onKeyPressed(Keyboard.KEY_G));
        assertEquals(RPS, settings.getUuidForKey(Keyboard.KEY_H));
        // Binding null removes the emotion's key altogether.
        settings.bindKey(RPS, null);
        assertNull(settings.getUuidForKey(Keyboard.KEY_H));
        assertFalse(addon.onKeyPressed(Keyboard.KEY_H));
    }

    @Test
    void rockPaperScissorsPicksAnItemAndHoldsItUntilTheEnd() {
        P13nAddon addon = TestGame.start();
        ClientPlayer player = Game.getInstance().player;
        addon.manager.apply(addon.manager.modelRegistry.getEmotes().get(RPS));
        String variant = ((RockPaperScissors) player.getEmoteRenderer().getAction()).variant;
        // Only membership in the three variants is checked; the id then joins the action id and
        // the variant with a colon.
        assertTrue(List.of("rock", "paper", "scissors").contains(variant), variant);
        assertEquals("rock_paper_scissors:" + variant, player.getEmoteRenderer().getAction().getId());
        ItemStack held = model(player).heldItem;
        assertNotSame(ItemStack.DEFAULT, held);
        // Forty ticks in, the held item is unchanged and the arm is fully raised; forty-five more
        // end the action and reset the held item.
        TestGame.ticks(40);
        addon.renderPlayer(player, 0, 0, 0, 0);
        assertSame(held, model(player).heldItem);
        assertEquals(1F, model(player).swingProgress, "the arm is raised with the pick");
        TestGame.ticks(45);
        assertNull(player.getEmoteRenderer().getAction());
        assertSame(ItemStack.DEFAULT, model(player).heldItem);
    }

    @Test
    void spellCastSpawnsItsParticlesAtTheArm() {
        P13nAddon addon = TestGame.start();
        ClientPlayer player = Game.getInstance().player;
        World world = player.world;
        Recorder recorder = new Recorder();
        player.world = recorder;
        try {
            addon.manager.apply(addon.manager.modelRegistry.getEmotes().get(SPELL));
            TestGame.ticks(33);
            addon.renderPlayer(player, 0, 0, 0, 0);
            // After 33 ticks seven particles are expected, each within 1 block of the player
            // horizontally and between 0.5 and 2.2 above the player's feet.
            assertEquals(7, recorder.particles.size());
            for (double[] p : recorder.particles) {
                assertTrue(Math.abs(p[0] - player.posX) < 1 && Math.abs(p[2] - player.posZ) < 1
                        && p[1] > player.posY + 0.5 && p[1] < player.posY + 2.2, p[0] + " " + p[1] + " " + p[2]);
            }
        } finally {
            player.world = world;
        }
    }

    @Test
    void anAnswerOnTheEmotionChannelPlaysTheEmoteOfThatPlayer() {
        TestGame.start();
        AbstractClientPlayer other = (AbstractClientPlayer) Game.getInstance().world.entities.get(1);
        GameServerStandIn.send(P13nChannels.emotionActionChannel,
                "{\"player\":\"" + other.getUniqueID() + "\",\"emotion\":\"" + WAVE + "\"}", true);
        TestGame.ticks(1);
        assertEquals("wave", other.getEmoteRenderer().getAction().id);
        // Only the named player plays it; the local player stays idle.
        assertNull(Game.getInstance().player.getEmoteRenderer().getAction());
    }

    @Test
    void theWheelsSlotAndTheShopsEmotionCardPreviewTheEmote() {
        P13nAddon addon = TestGame.start();
        EmotionEntry slot = new EmotionEntry(addon.manager.modelRegistry.getEmotes().get(SPELL));
        // Slot 7 is replaced for the test and restored in finally.
        EmptyModelBridge saved = addon.radialMenu.getSlots().get(7);
        addon.radialMenu.setSlot(7, slot);
        try {
            // Feedback values count what is drawn: none before the slot's first tick, some after
            // it.
            assertEquals(0, CosmeticsTest.drawn(() -> slot.drawIcon(7)), "no emote before the slot's first tick");
            TestGame.ticks(1);
            assertTrue(CosmeticsTest.drawn(() -> slot.drawIcon(7)) > 0);
        } finally {
            addon.radialMenu.setSlot(7, saved);
        }
        addon.onKeyPressed(P13nAddon.SHOP_KEY);
        try {
            PersonalizationScreen2 shop = (PersonalizationScreen2) Game.getInstance().screen;
            shop.setSearchQuery("emotions");
            // The first item of the filtered shop content is taken as the emotion card.
            EmotionBindingButton card = (EmotionBindingButton) shop.getContent().getContext().getItems().get(0);
            assertEquals(0, CosmeticsTest.drawn(card::renderLabel));
            TestGame.ticks(1);
            // As with the slot, the card draws its emote only after a tick.
            assertTrue(CosmeticsTest.drawn(card::renderLabel) > 0);
        } finally {
            Game.getInstance().displayGuiScreen(null);
        }
    }
}
