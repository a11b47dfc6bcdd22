/*
 * Checks that TestGame.start wires one manager shared by ServiceHolder, P13nManager.instance and
 * the add-on, with the add-on's radial menu and a non-empty model registry, and that a balance
 * payload GameServerStandIn sends on balanceChannel sets coins from value and gems from vicoins
 * after one tick.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void startJoinsTheRealClassesAndAPayloadFromTheServerReachesItsListener() {
        P13nAddon addon = TestGame.start();
        assertSame(ServiceHolder.getInstance().manager, addon.manager);
        assertSame(P13nManager.instance, addon.manager);
        assertSame(addon.radialMenu, addon.manager.radialMenu);
        assertFalse(addon.manager.modelRegistry.getModels().isEmpty());
        GameServerStandIn.send(P13nChannels.balanceChannel, "{\"value\":77,\"vicoins\":5}", true);
        TestGame.ticks(1);
        assertEquals(77, addon.manager.getCoins());
        assertEquals(5, addon.manager.getGems());
    }
}
