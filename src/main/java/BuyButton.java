import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/**
 * The cart checkout: the chosen cards, their count and total, and the price button that sends
 * the selection to the server in the way of the current mode.
 */
public class BuyButton extends LoadingPanel {
    public BuyButton(final UuidSelection playerState, final OptionSettings catalog, final ScrollableList itemList) {
        super(playerState, catalog, itemList);
    }

    @Override
    CompletableFuture<TextHolder> fetchData() {
        return this.playerState.checkout();
    }

    @Override
    String getCountLabel(final int count) {
        return "Выбрано: " + count;
    }

    @Override
    List<String> getTooltipLines(final int total, final int price) {
        final List<String> lines = new ArrayList<>();
        lines.add("Итого: \ue03b " + NumberFormatter.format(price));
        if (price < total) {
            lines.add("§7Скидка: \ue03b " + NumberFormatter.format(total - price));
        }
        return lines;
    }
}
