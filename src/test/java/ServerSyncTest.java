import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class ServerSyncTest {
    @Test
    void hotItemsLimitedStockAndReturnableAreKeptFromTheServersAnswers() {
        P13nManager manager = TestGame.start().manager;
        UUID hot = UUID.randomUUID(), limited = UUID.randomUUID(), returnable = UUID.randomUUID();
        GameServerStandIn.send(P13nChannels.hotChannel, "[\"" + hot + "\"]", true);
        // The limited-orders message maps an item id to its remaining count; 3 is read back as an
        // int.
        GameServerStandIn.send(P13nChannels.limitedOrdersChannel, "{\"" + limited + "\":3}", true);
        GameServerStandIn.send(P13nChannels.canReturnChannel, "[\"" + returnable + "\"]", true);
        TestGame.ticks(1);
        assertEquals(Set.of(hot), manager.hotItems);
        assertEquals(3, manager.limitedOrders.getInt(limited));
        assertEquals(Set.of(returnable), manager.returnable);
    }

    @Test
    void theAvailableSnapshotSetsOwnedItemsGrantedEmotionsSubscriptionsAndTakesOffWhatIsNotOwned() {
        P13nManager manager = TestGame.start().manager;
        ModelManager catalogue = manager.modelRegistry;
        P13nSettings settings = P13nManager2.instance.settings;
        // The current sets are kept so finally can restore them after the snapshot replaces them.
        Set<UUID> unlocked = catalogue.getUnlockedUuids();
        Set<UUID> granted = catalogue.getGrantedUuids();
        Map<UUID, GraffitiData> subscriptions = catalogue.getSubscriptions();
        Set<UUID> enabled = new HashSet<>(settings.enabledModels);
        Map<String, List<UUID>> byCategory = catalogue.getModelIdsByCategory();
        UUID owned = byCategory.get("hats").get(0);
        UUID notOwned = byCategory.get("tails").get(0);
        UUID emotion = catalogue.getEmotes().keySet().iterator().next();
        UUID live = UUID.randomUUID(), usedUp = UUID.randomUUID(), expired = UUID.randomUUID();
        try {
            settings.enabledModels.clear();
            // One hat the snapshot will own and one tail it will not, so the pruning of enabled
            // models can be seen.
            settings.enabledModels.addAll(List.of(owned, notOwned));
            // Cleared here, and again in finally, so no visible-models value from before the
            // snapshot stays in place.
            catalogue.visibleModels = null;
            // In this snapshot, "a" lists granted emotions, "b" lists owned items and "c" lists
            // subscriptions with a count and an expiry. Of the three subscriptions only the first
            // has a count above zero and an expiry still ahead.
            GameServerStandIn.send(P13nChannels.availableChannel, "{\"a\":[\"" + emotion + "\"],\"b\":[\"" + owned + "\"],\"c\":["
                    + "{\"id\":\"" + live + "\",\"remaining\":2,\"expiry\":\"2099-01-01T00:00:00Z\"},"
                    + "{\"id\":\"" + usedUp + "\",\"remaining\":0,\"expiry\":\"2099-01-01T00:00:00Z\"},"
                    + "{\"id\":\"" + expired + "\",\"remaining\":2,\"expiry\":\"2001-01-01T00:00:00Z\"}]}", true);
            TestGame.ticks(1);
            assertTrue(catalogue.isUnlocked(owned));
            assertFalse(catalogue.isUnlocked(notOwned));
            assertTrue(catalogue.isGranted(emotion));
            // Owning an item does not make it granted; the two sets are filled from different
            // fields.
            assertFalse(catalogue.isGranted(owned));
            // Enabled models lose every id the snapshot does not own.
            assertEquals(Set.of(owned), settings.enabledModels);
            assertEquals(Set.of(owned), catalogue.getVisibleModels());
            assertTrue(catalogue.isSubscribed(live));
            assertFalse(catalogue.isSubscribed(usedUp));
            assertFalse(catalogue.isSubscribed(expired));
        } finally {
            catalogue.setUnlockedUuids(unlocked);
            catalogue.setGrantedUuids(granted);
            catalogue.setSubscriptions(subscriptions);
            settings.enabledModels.clear();
            settings.enabledModels.addAll(enabled);
            catalogue.visibleModels = null;
            // Writes the restored settings back to the file, so the next test reads them.
            P13nManager2.instance.save();
        }
    }

    @Test
    void metadataAndPlayerTextureAnswersReachTheirRequests() {
        P13nManager manager = TestGame.start().manager;
        Entity other = Game.getInstance().world.entities.stream().filter(e -> e != Game.getInstance().player).findFirst().get();
        UUID item = UUID.randomUUID();
        UUID nobody = UUID.randomUUID();
        // Before any answer, the meta shows as not up to date.
        assertFalse(manager.getMetaRefreshingDefault(other.getUniqueID(), item).isActual());
        assertNull(manager.getProfile(nobody));
        // The call is made for its request; the profile arrives only after the next tick.
        manager.getProfile(other.getUniqueID());
        manager.changeProfileMeta(item, "skin", "Tester");
        TestGame.ticks(1);
        assertTrue(manager.getMetaRefreshingDefault(other.getUniqueID(), item).isActual());
        GameProfile profile = manager.getProfile(other.getUniqueID());
        assertEquals(other.getUniqueID(), profile.getId());
        assertEquals(((Player) other).getGameProfile().getName(), profile.getName());
        // A player the world does not contain still has no profile after the tick.
        assertNull(manager.getProfile(nobody));
    }
}
