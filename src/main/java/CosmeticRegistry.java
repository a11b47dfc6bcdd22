/*
 * Builds the table from cosmetic ids to renderers that the rest of the code looks up by string.
 * Each entry is a LazyLayer given a factory (a constructor reference or a lambda) rather than a
 * built renderer. Tails pair a texture with a model in ModelLayerRenderer, the colored hats and
 * shields come from loops that name numbered model files for CyclingModel, and the mini_me factory
 * captures the P13nManager passed in.
 */
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class CosmeticRegistry {
    /**
     * Public and mutable; it holds 19 distinct keys after construction, and a put with an existing
     * key would replace that entry.
     */
    public final Map<String, Chainable> cosmetics = new HashMap<>();

    public CosmeticRegistry(P13nManager state) {
        this.cosmetics.put("mini_player", new LazyLayer(MiniPlayerRenderer::new));
        this.cosmetics.put("mini_me", new LazyLayer(() -> new MiniMeRenderer(state)));

        this.cosmetics.put("shark_tail", new LazyLayer(() -> new ModelLayerRenderer(
                new ResourceLocation("p13n", "models/tail/shark_tail.png"), new TailModel())));
        this.cosmetics.put("bird_tail", new LazyLayer(() -> new ModelLayerRenderer(
                new ResourceLocation("p13n", "models/tail/bird_tail.png"), new ModelTailFin())));
        this.cosmetics.put("devil_tail", new LazyLayer(() -> new ModelLayerRenderer(
                new ResourceLocation("p13n", "models/tail/devil_tail.png"), new ModelTentacle())));
        this.cosmetics.put("dragon_tail", new LazyLayer(() -> new ModelLayerRenderer(
                new ResourceLocation("p13n", "models/tail/dragon_tail.png"), new ModelSegmentedTail())));
        this.cosmetics.put("racoon_tail", new LazyLayer(() -> new ModelLayerRenderer(
                new ResourceLocation("p13n", "models/tail/racoon_tail.png"), new ModelTailFin2())));
        this.cosmetics.put("tiger_tail", new LazyLayer(() -> new ModelLayerRenderer(
                new ResourceLocation("p13n", "models/tail/tiger_tail.png"), new ModelWhipTail())));

        this.cosmetics.put("xmas_hat", new LazyLayer(HatModel::new));
        this.cosmetics.put("snowflake2020", new LazyLayer(SnowflakePet::new));
        this.cosmetics.put("prisoneer", new LazyLayer(PrisonerPet::new));
        this.cosmetics.put("skygrid", new LazyLayer(SkygridPet::new));

        // Each color gives six frames shown 1000 ms apart; red, for example, yields key red_hat
        // cycling present_red_gerland1 to present_red_gerland6, one full loop every 6 seconds.
        for(String color: new String[]{"red", "green", "blue"}) {
            this.cosmetics.put(color + "_hat",  new LazyLayer(() -> new CyclingModel(
                    Arrays.asList("models/hats/newyear/" + color + "/present_" + color + "_gerland1.model",
                            "models/hats/newyear/" + color + "/present_" + color + "_gerland2.model",
                            "models/hats/newyear/" + color + "/present_" + color + "_gerland3.model",
                            "models/hats/newyear/" + color + "/present_" + color + "_gerland4.model",
                            "models/hats/newyear/" + color + "/present_" + color + "_gerland5.model",
                            "models/hats/newyear/" + color + "/present_" + color + "_gerland6.model"), 1000)));
        }

        for(String color: new String[]{"bronze", "gold", "silver", "wood"}) {
            // range(1, 17) yields 1 to 16, so gold gives the files shieldgold1 to shieldgold16,
            // and at 200 ms per frame a loop takes 3.2 seconds; the list is built here and reused
            // by the factory.
            List<String> list = IntStream.range(1, 17).mapToObj((i) -> "models/lakai/shield" + color + "cadr/shield" + color + i + ".model").collect(Collectors.toList());
            this.cosmetics.put(color + "_shield", new LazyLayer(() -> new CyclingModel(list, 200)));
        }
    }
}
