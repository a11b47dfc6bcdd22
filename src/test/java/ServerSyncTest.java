import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.mojang.authlib.GameProfile;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ServerSyncTest {
    @AfterEach
    void unpaid() {
        GameServerStandIn.answerPaid = false;
    }

    @Test
    void balanceHotItemsLimitedStockAndReturnableComeFromTheServer() throws Exception {
        P13nManager manager = TestGame.start().manager;
        UUID limited = null;
        int stock = 0;
        for (JsonElement item : CatalogueTest.file().getAsJsonArray("items")) {
            if (item.getAsJsonObject().has("isLimited") && item.getAsJsonObject().get("isLimited").getAsBoolean()) {
                limited = UUID.fromString(item.getAsJsonObject().get("id").getAsString());
                stock = item.getAsJsonObject().get("limit").getAsInt();
            }
        }
        UUID unknown = UUID.randomUUID();
        GameServerStandIn.send(P13nChannels.balanceChannel, "{\"value\":-1,\"vicoins\":-1}", true);
        GameServerStandIn.send(P13nChannels.canReturnChannel, "[\"" + unknown + "\"]", true);
        TestGame.ticks(1);
        manager.purchase(ItemKind.MODEL, limited); // asked for (unpaid): the server counts it as hot
        manager.fetchBalance(true);
        manager.fetchHot();
        manager.fetchLimitedOrders();
        manager.fetchCanReturn();
        TestGame.ticks(1);
        assertTrue(manager.getCoins() >= 0 && manager.getGems() == 0);
        assertEquals(1, manager.getPricingMode());
        assertTrue(manager.hotItems.contains(limited));
        assertEquals(stock, manager.limitedOrders.getInt(limited));
        Set<UUID> owned = new HashSet<>(manager.modelRegistry.getUnlockedUuids());
        owned.addAll(manager.modelRegistry.getGrantedUuids());
        assertEquals(owned, manager.returnable);
    }

    @Test
    void theAvailableSnapshotSetsOwnedItemsGrantedEmotionsSubscriptionsAndTakesOffWhatIsNotOwned() {
        P13nManager manager = TestGame.start().manager;
        ModelManager catalogue = manager.modelRegistry;
        P13nSettings settings = P13nManager2.instance.settings;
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
            settings.enabledModels.addAll(List.of(owned, notOwned));
            catalogue.visibleModels = null;
            GameServerStandIn.send(P13nChannels.availableChannel, "{\"a\":[\"" + emotion + "\"],\"b\":[\"" + owned + "\"],\"c\":["
                    + "{\"id\":\"" + live + "\",\"remaining\":2,\"expiry\":\"2099-01-01T00:00:00Z\"},"
                    + "{\"id\":\"" + usedUp + "\",\"remaining\":0,\"expiry\":\"2099-01-01T00:00:00Z\"},"
                    + "{\"id\":\"" + expired + "\",\"remaining\":2,\"expiry\":\"2001-01-01T00:00:00Z\"}]}", true);
            TestGame.ticks(1);
            assertTrue(catalogue.isUnlocked(owned));
            assertFalse(catalogue.isUnlocked(notOwned));
            assertTrue(catalogue.isGranted(emotion));
            assertFalse(catalogue.isGranted(owned));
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
            P13nManager2.instance.save();
        }
    }

    @Test
    void metadataAndPlayerTextureAnswersReachTheirRequestsAndARefusalFailsIt() {
        P13nManager manager = TestGame.start().manager;
        Entity other = Game.getInstance().world.entities.stream().filter(e -> e != Game.getInstance().player).findFirst().get();
        UUID item = UUID.randomUUID();
        UUID nobody = UUID.randomUUID();
        assertFalse(manager.getMetaRefreshingDefault(other.getUniqueID(), item).isActual());
        assertNull(manager.getProfile(nobody));
        manager.getProfile(other.getUniqueID());
        CompletableFuture<ModelMetadata> change = manager.changeProfileMeta(item, "skin", "Tester");
        TestGame.ticks(1);
        assertTrue(manager.getMetaRefreshingDefault(other.getUniqueID(), item).isActual());
        GameProfile profile = manager.getProfile(other.getUniqueID());
        assertEquals(other.getUniqueID(), profile.getId());
        assertEquals(((Player) other).getGameProfile().getName(), profile.getName());
        assertNull(manager.getProfile(nobody));
        CompletionException refused = assertThrows(CompletionException.class, change::join);
        assertInstanceOf(ProjectLoadException.class, refused.getCause());
        assertEquals("Покупка не оплачена", refused.getCause().getMessage());
    }

    @Test
    void aBuyAnsweredUnpaidLeavesTheItemUnownedAndAPaidOneOwnsItUntilReturned() {
        P13nManager manager = TestGame.start().manager;
        ModelManager catalogue = manager.modelRegistry;
        UUID item = catalogue.getModels().values().stream()
                .filter(m -> m.getPrice() > 0 && !m.isLimited() && !catalogue.isUnlocked(m.id))
                .map(m -> m.id).sorted().findFirst().get();
        CompletableFuture<PacketBuy> unpaid = manager.purchase(ItemKind.MODEL, item);
        TestGame.ticks(2);
        assertEquals(item, unpaid.join().id);
        assertFalse(unpaid.join().successfully);
        assertFalse(catalogue.isUnlocked(item));

        GameServerStandIn.answerPaid = true;
        int coins = manager.getCoins();
        CompletableFuture<PacketBuy> paid = manager.purchase(ItemKind.MODEL, item);
        TestGame.ticks(2);
        assertTrue(paid.join().successfully);
        assertTrue(catalogue.isUnlocked(item));
        assertTrue(manager.getCoins() < coins);
        CompletableFuture<TextHolder> back = manager.returnItems(List.of(item));
        TestGame.ticks(1);
        manager.fetchBalance(true);
        TestGame.ticks(1);
        assertEquals("Возврат выполнен", back.join().getText());
        assertFalse(catalogue.isUnlocked(item));
        assertEquals(coins, manager.getCoins());
    }
}
