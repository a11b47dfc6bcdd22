/*
 * Channel names in the shared form "p13n|<name>", collected as constants so every sender and
 * listener uses the same strings. A separate set, subscribedChannels, groups some of these names.
 */
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

public class P13nChannels {
    public static final String forceModelReloadChannel = "p13n|force_model_reload";
    public static final String hotChannel = "p13n|hot";

    public static final String canReturnChannel = "p13n|can_return";
    public static final String availableChannel = "p13n|available";
    public static final String responseChannel = "p13n|response";
    public static final String giftResponseChannel = "p13n|gift_response";
    public static final String balanceChannel = "p13n|balance";
    public static final String limitedOrdersChannel = "p13n|limited_orders";

    public static final String priceChannel = "p13n|price";
    public static final String buyChannel = "p13n|buy";
    public static final String bulkBuyChannel = "p13n|bbuy";
    public static final String returnChannel = "p13n|return";
    public static final String enableDisableChannel = "p13n|enable_disable";
    public static final String resendChannel = "p13n|resend";
    public static final String serverBinChannel = "p13n|server_bin";
    public static final String fetchNewChannel = "p13n|fetch_new";
    public static final String emotionActionChannel = "p13n|emotion_action";

    public static final String metaResponseChannel = "p13n|meta_response";
    public static final String playerTextureResponseChannel = "p13n|player_texture_response";

    /**
     * Holds exactly seven names: available, bbuy, buy, enable_disable, resend, fetch_new and
     * emotion_action. The response, balance, price, return and other channels are not in it. It is
     * a mutable HashSet, so it answers membership checks quickly and carries no order.
     */
    public static final Collection<String> subscribedChannels = new HashSet<>(
            Arrays.asList(availableChannel, bulkBuyChannel, buyChannel, enableDisableChannel, resendChannel, fetchNewChannel, emotionActionChannel)
    );
}
