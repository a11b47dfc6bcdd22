/*
 * Checks which products the shop shows, how search narrows them and in what order they are sorted,
 * without using the mouse. Items are built from JSON and passed to a ServerListProvider tied to
 * the open screen; results are compared as lists of names, so order counts too. Each test opens
 * the shop at guide level 12 with a DefaultMenuProvider whose visible ids come from the field
 * owned, and close puts the saved level back.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import dev.xdark.feder.GlobalSerializers;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** What the shop screen shows (ProductFilter.shouldShow, the search) and in what order (ProductFilter's sorting, as ServerListProvider.createWidgets runs it). */
class ShopRulesTest {
    private PersonalizationScreen2 screen;
    /**
     * Guide level read before the test; close restores it so later tests see the shared
     * P13nManager unchanged.
     */
    private int savedLevel;
    /**
     * The provider set in open reads this field on each getVisibleIds call, so reassigning it
     * changes what counts as owned for later shouldShow and filterProducts calls.
     */
    private Set<UUID> owned = Set.of();

    @BeforeEach
    void open() {
        P13nAddon addon = TestGame.start();
        savedLevel = P13nManager.instance.getGuideProgress();
        // Level 12 is where the guide tour in ShopScreenTest ends, so the shop opens in its normal
        // mode rather than the tour.
        P13nManager.instance.setGuideProgress(12);
        addon.onKeyPressed(P13nAddon.SHOP_KEY);
        // The cast fails if the shop key did not open a PersonalizationScreen2.
        screen = (PersonalizationScreen2) Game.getInstance().screen;
        // the default mode, owning what the test says
        screen.setState(new DefaultMenuProvider() {
            @Override
            public Set<UUID> getVisibleIds(UuidProvider provider) {
                return owned;
            }
        });
    }

    @AfterEach
    void close() {
        Game.getInstance().displayGuiScreen(null);
        P13nManager.instance.setGuideProgress(savedLevel);
    }

    /**
     * Each item gets a fresh random id, a fixed contributor and lore line, and availableInGui
     * true; fields is spliced in afterwards, so "hidden" carries availableInGui twice, and the
     * test expects the later false to take effect.
     */
    private static AnimatedTexture item(String name, String fields) {
        return GlobalSerializers.fromJson("{\"id\":\"" + UUID.randomUUID() + "\",\"name\":\"" + name
                + "\",\"contributor\":\"автор\",\"lore\":[\"Редкий зверь\"],\"availableInGui\":true," + fields + "}", AnimatedTexture.class);
    }

    private static List<String> names(List<AnimatedTexture> items) {
        List<String> names = new ArrayList<>();
        items.forEach(i -> names.add(i.getName()));
        return names;
    }

    @Test
    void shownAreOwnedItemsAndPricedItemsOnSaleInStock() {
        ServerListProvider filter = new ServerListProvider(screen);
        AnimatedTexture free = item("free", "\"price\":0");
        AnimatedTexture stock = item("stock", "\"price\":10,\"limit\":5");
        List<AnimatedTexture> items = new ArrayList<>(List.of(free, stock, item("priced", "\"price\":10"),
                item("hidden", "\"price\":10,\"availableInGui\":false"), item("limited", "\"price\":10,\"isLimited\":true"),
                item("too dear", "\"price\":20000"), item("ended", "\"price\":10,\"expire\":\"2020-01-01T00:00:00Z\""),
                item("ending", "\"price\":10,\"expire\":\"2099-01-01T00:00:00Z\"")));
        // Of the eight items only free (owned), priced and ending pass; stock passes only once
        // limitedOrders has an entry for it.
        owned = Set.of(free.getId());
        List<AnimatedTexture> shown = new ArrayList<>(items);
        shown.removeIf(i -> !filter.shouldShow(i));
        assertEquals(List.of("free", "priced", "ending"), names(shown));
        // With nothing owned, free drops out of the search results, so filterProducts also drops
        // items shouldShow rejects.
        owned = Set.of();
        List<AnimatedTexture> found = new ArrayList<>(items);
        // Every item carries the lore line, so the lowercase query matches all of them and only
        // items shouldShow rejects are removed.
        filter.filterProducts(found, "ред"); // a lore word
        assertEquals(List.of("priced", "ending"), names(found));
        // filterProducts works on found in place, so each query narrows what the last one left;
        // both remaining items share the author.
        filter.filterProducts(found, "авт"); // the author
        assertEquals(2, found.size());
        // Matches the name "ending" but not "priced".
        filter.filterProducts(found, "end");
        assertEquals(List.of("ending"), names(found));
        // With 3 recorded against its limit of 5, stock is now shown.
        P13nManager.instance.limitedOrders.put(stock.getId(), 3);
        try {
            assertTrue(filter.shouldShow(stock));
            // Return mode stays set for the rest of this test; an unowned priced item is then
            // hidden.
            screen.setState(new SaleMenuProvider()); // return mode: only owned items
            assertFalse(filter.shouldShow(items.get(2)));
        } finally {
            // Removed in finally so the shared manager does not carry the entry into other tests.
            P13nManager.instance.limitedOrders.removeInt(stock.getId());
        }
    }

    @Test
    void saleLimitedInStockExpiryPromotedHotAndOwnedItemsComeFirstThenTheSortOrder() {
        AnimatedTexture hot = item("hot", "\"price\":10,\"created\":\"2020-01-02T00:00:00Z\"");
        AnimatedTexture stock = item("stock", "\"price\":10,\"limit\":5,\"created\":\"2020-01-03T00:00:00Z\"");
        AnimatedTexture mine = item("owned", "\"price\":10,\"created\":\"2020-01-04T00:00:00Z\"");
        List<AnimatedTexture> items = List.of(item("old", "\"price\":30,\"created\":\"2020-01-01T00:00:00Z\""), hot, stock, mine,
                item("promoted", "\"price\":10,\"new\":\"2099-01-01T00:00:00Z\",\"created\":\"2020-01-05T00:00:00Z\""),
                item("expiring", "\"price\":10,\"priority\":\"2099-01-01T00:00:00Z\",\"created\":\"2020-01-06T00:00:00Z\""),
                item("sale", "\"price\":10,\"discountPrice\":5,\"created\":\"2020-01-07T00:00:00Z\""),
                item("new", "\"price\":20,\"created\":\"2021-01-01T00:00:00Z\""));
        // Only "owned" is owned, "hot" is added to hotItems and "stock" gets a limitedOrders
        // entry, so each of the first six names has its own reason to come first.
        owned = Set.of(mine.getId());
        P13nManager.instance.hotItems.add(hot.getId());
        P13nManager.instance.limitedOrders.put(stock.getId(), 3);
        try {
            // These six come first in this order for every SortMode; only the last two names
            // depend on the mode.
            List<String> first = List.of("sale", "stock", "expiring", "promoted", "hot", "owned");
            for (SortMode mode : SortMode.values()) {
                List<String> expected = new ArrayList<>(first); // "new" is newer and cheaper than "old"
                // NEW and CHEAP put "new" before "old"; every other mode keeps "old" first.
                expected.addAll(mode == SortMode.NEW || mode == SortMode.CHEAP ? List.of("new", "old") : List.of("old", "new"));
                List<AnimatedTexture> byFilter = new ArrayList<>(items);
                // A fresh provider per mode sorts the copy in place, with creation time as the
                // comparator handed in.
                new ServerListProvider(screen).sortProducts(byFilter, Comparator.comparing(AnimatedTexture::getCreatedAt), mode);
                // The mode name is the failure message, so a failing run names the mode.
                assertEquals(expected, names(byFilter), mode.name());
            }
        } finally {
            // Both entries go back in finally so other tests see the manager as before.
            P13nManager.instance.hotItems.remove(hot.getId());
            P13nManager.instance.limitedOrders.removeInt(stock.getId());
        }
    }
}
