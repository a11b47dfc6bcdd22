/*
 * Checks the personalization manager's rules without its screens. These cover slot conflicts
 * between selected items, the separate slot of the other hand, which worn items are visible,
 * switching among five profiles with the settings file they save, and how server responses settle
 * waiting futures. The settings object is shared by all tests, so each test copies what it changes
 * and puts it back in finally.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;

import org.junit.jupiter.api.Test;

class ManagerRulesTest {
    /**
     * Picks the id at position skip among the sorted ids of models carrying tag, so each run gets
     * the same items. get() throws when fewer than skip + 1 match.
     */
    private static UUID withTag(ModelManager catalogue, String tag, int skip) {
        return catalogue.getModels().values().stream().filter(m -> m.tags.contains(tag)).map(m -> m.id).sorted().skip(skip).findFirst().get();
    }

    @Test
    void selectingAnItemDropsTheItemsSharingItsSlotsAndTheOtherHandIsAnotherSlot() {
        P13nManager manager = TestGame.start().manager;
        ModelManager catalogue = manager.modelRegistry;
        UUID head1 = withTag(catalogue, "head", 0), head2 = withTag(catalogue, "head", 1);
        UUID pet1 = withTag(catalogue, "left_pet", 0), pet2 = withTag(catalogue, "left_pet", 1);
        UUID tail = withTag(catalogue, "tail", 0);
        Map<UUID, ModelOptionsData> options = new HashMap<>();
        Set<UUID> selected = new HashSet<>(Set.of(head1, pet1, tail));
        // head2 shares head1's slot, so selecting it drops head1 while the pet and the tail stay.
        manager.removeConflicting(selected, options, head2);
        assertEquals(Set.of(pet1, tail), selected);
        manager.removeConflicting(selected, options, tail); // the item itself goes too (deselect)
        assertEquals(Set.of(pet1), selected);
        // pet2 shares pet1's slot.
        manager.removeConflicting(selected, options, pet2);
        assertEquals(Set.of(), selected);

        // With hand 1 in its options, pet2 swaps a different slot than pet1, so pet1 stays.
        // Without options the two pets swap the same slots.
        ModelOptionsData otherHand = new ModelOptionsData();
        otherHand.setHand(1);
        options.put(pet2, otherHand);
        selected.add(pet1);
        manager.removeConflicting(selected, options, pet2);
        assertEquals(Set.of(pet1), selected);
        PersonalizedItem second = catalogue.getModels().get(pet2);
        assertEquals(manager.getSwappedSlots(catalogue.getModels().get(pet1), null), manager.getSwappedSlots(second, null));
        assertNotEquals(manager.getSwappedSlots(second, null), manager.getSwappedSlots(second, otherHand));

        // of the worn items, one of two sharing a slot is drawn
        P13nSettings settings = P13nManager2.instance.settings;
        Set<UUID> enabled = new HashSet<>(settings.enabledModels);
        try {
            settings.enabledModels.clear();
            settings.enabledModels.addAll(List.of(head1, head2, tail));
            // Clearing visibleModels makes getVisibleModels build the set again from the enabled
            // models.
            catalogue.visibleModels = null;
            Set<UUID> visible = catalogue.getVisibleModels();
            // head1 and head2 share a slot, so only one of them is drawn, plus the tail: 2.
            assertEquals(2, visible.size());
            assertEquals(true, visible.contains(tail));
        } finally {
            settings.enabledModels.clear();
            settings.enabledModels.addAll(enabled);
            catalogue.visibleModels = null;
        }
    }

    @Test
    void eachOfTheFiveProfilesKeepsItsOwnedItemsAndOptions() throws Exception {
        P13nManager manager = TestGame.start().manager;
        P13nSettings settings = P13nManager2.instance.settings;
        // Copies of the shared settings, restored in finally.
        Map<Integer, P13nProfile> profiles = new HashMap<>(settings.profiles);
        int current = settings.currentProfile;
        Set<UUID> enabled = new HashSet<>(settings.enabledModels);
        Map<UUID, ModelOptionsData> options = new HashMap<>(settings.modelsOptions);
        List<UUID> ids = new ArrayList<>(manager.modelRegistry.getModels().keySet());
        Set<UUID> unlocked = manager.modelRegistry.getUnlockedUuids();
        try {
            manager.modelRegistry.setUnlockedUuids(new HashSet<>(ids.subList(0, 4))); // item 4 is not owned
            settings.profiles.clear();
            settings.currentProfile = 0;
            settings.modelsOptions.clear();
            for (int i = 0; i < 5; i++) {
                ModelOptionsData data = new ModelOptionsData();
                data.setOffsetY(i);
                settings.modelsOptions.put(ids.get(i), data);
                // switchSlot stores the given set in the current profile before moving to the
                // target. Profile i therefore holds item i, and the fifth call wraps back to
                // profile 0.
                manager.switchSlot(Set.of(ids.get(i)), (i + 1) % 5); // profile i wears item i
                assertEquals((i + 1) % 5, settings.currentProfile);
            }
            for (int i = 0; i < 5; i++) {
                manager.switchSlot(new HashSet<>(settings.enabledModels), i);
                // Loading profile 4 drops item 4 because it is not owned, which leaves the set
                // empty.
                assertEquals(i < 4 ? Set.of(ids.get(i)) : Set.of(), settings.enabledModels);
                assertEquals(settings.enabledModels, manager.modelRegistry.getVisibleModels());
                // Only the current profile's options are loaded, and each still has the offset its
                // item was given.
                assertEquals(i, settings.modelsOptions.get(ids.get(i)).getOffsetY());
                assertEquals(1, settings.modelsOptions.size());
            }
            // The switches wrote the file: the last current profile, 4, and all five profiles.
            JsonObject saved = JsonParser.parseString(Files.readString(Game.getInstance().gameDirectory.toPath().resolve("p13nSettings.json"))).getAsJsonObject();
            assertEquals(4, saved.get("currentProfile").getAsInt());
            assertEquals(5, saved.getAsJsonObject("profiles").size());
        } finally {
            manager.modelRegistry.setUnlockedUuids(unlocked);
            settings.profiles.clear();
            settings.profiles.putAll(profiles);
            settings.currentProfile = current;
            settings.enabledModels.clear();
            settings.enabledModels.addAll(enabled);
            settings.modelsOptions.clear();
            settings.modelsOptions.putAll(options);
            manager.modelRegistry.visibleModels = null;
            // Writes the restored settings back to the file, which the test changed.
            P13nManager2.instance.save();
        }
    }

    @Test
    void answersCompleteTheRequestWithTheirPacketIdAndARefusalReachesTheCallerAsTheServersText() {
        P13nManager manager = TestGame.start().manager;
        UUID first = UUID.randomUUID(), second = UUID.randomUUID();
        CompletableFuture<TextHolder> a = new CompletableFuture<>(), b = new CompletableFuture<>();
        // Each future waits for the response carrying its own packet id. A response with an
        // unknown id settles neither.
        manager.completeWhenResponded(a, first, TextHolder.class);
        manager.completeWhenResponded(b, second, TextHolder.class);
        GameServerStandIn.send(P13nChannels.responseChannel, "{\"packetId\":\"" + UUID.randomUUID() + "\",\"text\":\"other\"}", true);
        GameServerStandIn.send(P13nChannels.responseChannel, "{\"packetId\":\"" + second + "\",\"errorMessage\":\"no\"}", true);
        GameServerStandIn.send(P13nChannels.responseChannel, "{\"packetId\":\"" + first + "\",\"text\":\"yes\"}", true);
        // One tick delivers the three queued responses.
        TestGame.ticks(1);
        assertEquals("yes", a.join().getText());
        // An errorMessage fails the future. join wraps the failure in a CompletionException whose
        // cause carries the server's text.
        assertEquals("no", assertThrows(CompletionException.class, b::join).getCause().getMessage());

        // the checkout (LoadingPanel) shows a refusal when it comes as a CompletionException of a ProjectLoadException
        Throwable[] failure = new Throwable[1];
        // Buys the first catalogue id while GraffitiTest's teardown default leaves
        // GameServerStandIn refusing, so the buy fails.
        manager.bulkBuy(List.of(manager.modelRegistry.getModels().keySet().iterator().next()), null)
                .whenComplete((answer, thrown) -> failure[0] = thrown);
        TestGame.ticks(1);
        assertInstanceOf(CompletionException.class, failure[0]);
        assertInstanceOf(ProjectLoadException.class, failure[0].getCause());
        assertEquals("Покупка не оплачена", failure[0].getCause().getMessage());
    }
}
