/*
 * Loads four body model variants from bundled resources and registers each in the shared
 * AssetStore instance under its name. Each body is loaded with ModelLoader, gets every texture of
 * the actions model copied in, and is merged with the full or simple props model that matches it.
 * Each result is then wrapped in a Model2 and built. A companion Handle, parsed from a JSON file
 * of the same name, is stored alongside each model. Texture copying and merging both run before
 * build(), and the model and handle maps are filled with identical keys.
 */
import dev.xdark.feder.IOUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import lombok.SneakyThrows;

public class EntityModelLoader {
   public void loadEntityModels() {
      TimedInit.init();
      AssetStore entityModelPack = AssetStore.instance;
      WorldState props = ModelLoader.load(openResource("/assets/p13n/models/entity/props.bobj"));
      WorldState propsSimple = ModelLoader.load(openResource("/assets/p13n/models/entity/props_simple.bobj"));
      WorldState defaultBody = ModelLoader.load(openResource("/assets/p13n/models/entity/default.bobj"));
      WorldState slimBody = ModelLoader.load(openResource("/assets/p13n/models/entity/slim.bobj"));
      WorldState defaultSimpleBody = ModelLoader.load(openResource("/assets/p13n/models/entity/default_simple.bobj"));
      WorldState slimSimpleBody = ModelLoader.load(openResource("/assets/p13n/models/entity/slim_simple.bobj"));
      WorldState actions = ModelLoader.load(openResource("/assets/p13n/models/entity/actions.bobj"));
      // Only the textures of the actions model are used, and none of its other content is merged
      // into a body; putAll overwrites any body texture that has the same key.
      defaultBody.textures.putAll(actions.textures);
      slimBody.textures.putAll(actions.textures);
      defaultSimpleBody.textures.putAll(actions.textures);
      slimSimpleBody.textures.putAll(actions.textures);
      // Full bodies take the full props model and simple bodies take the simple one; all merges
      // finish before any build() call below.
      ModelLoader.merge(defaultBody, props);
      ModelLoader.merge(slimBody, props);
      ModelLoader.merge(defaultSimpleBody, propsSimple);
      ModelLoader.merge(slimSimpleBody, propsSimple);
      Model2 progDefault = new Model2("default", defaultBody);
      Model2 progSlim = new Model2("slim", slimBody);
      Model2 progDefaultSimple = new Model2("default_simple", defaultSimpleBody);
      Model2 progSlimSimple = new Model2("slim_simple", slimSimpleBody);
      progDefault.build();
      progSlim.build();
      progDefaultSimple.build();
      progSlimSimple.build();
      // Model and handle entries share the keys "default", "slim", "default_simple" and
      // "slim_simple", and every entry is given the value 1L.
      entityModelPack.models.put("default", new TimedRef<>(progDefault, 1L));
      entityModelPack.models.put("slim", new TimedRef<>(progSlim, 1L));
      entityModelPack.models.put("default_simple", new TimedRef<>(progDefaultSimple, 1L));
      entityModelPack.models.put("slim_simple", new TimedRef<>(progSlimSimple, 1L));
      Handle bgDefault = loadJson("/assets/p13n/models/entity/default.json");
      Handle bgSlim = loadJson("/assets/p13n/models/entity/slim.json");
      Handle bgDefaultSimple = loadJson("/assets/p13n/models/entity/default_simple.json");
      Handle bgSlimSimple = loadJson("/assets/p13n/models/entity/slim_simple.json");
      entityModelPack.handles.put("default", new TimedRef(bgDefault, 1L));
      entityModelPack.handles.put("slim", new TimedRef(bgSlim, 1L));
      entityModelPack.handles.put("default_simple", new TimedRef(bgDefaultSimple, 1L));
      entityModelPack.handles.put("slim_simple", new TimedRef(bgSlimSimple, 1L));
   }

   @SneakyThrows
   private static Handle loadJson(String path) {
      // try-with-resources closes the reader after parsing, and @SneakyThrows lets the IOException
      // from close propagate without being declared.
      try (BufferedReader reader = IOUtil.toBufferedReader(openResource(path), StandardCharsets.UTF_8)) {
         return (Handle)AssetStore.gson.fromJson(reader, Handle.class);
      }
   }

   private static InputStream openResource(String path) {
      // The leading slash resolves the path from the classpath root; getResourceAsStream returns
      // null when no such resource exists.
      return EntityModelLoader.class.getResourceAsStream(path);
   }
}
