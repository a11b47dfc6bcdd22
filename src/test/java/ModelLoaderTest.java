/*
 * Builds model archives in memory, as zips of named text or byte entries with a blank 2 by 2 PNG
 * as texture, and loads them through RendererFactory by format name. It then measures what a layer
 * draws through CosmeticsTest's feedback capture. The cases are a wavefront model with its
 * material file, tabula and tc2 projects (one tc2 project with a nested group), and an animated
 * model whose output is compared across forced animation states.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

class ModelLoaderTest {
    // A zip of the given entries: name, then text or bytes.
    static byte[] zip(Object... entries) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream in the try block writes the zip's directory before toByteArray reads
        // the bytes.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 0; i < entries.length; i += 2) {
                zip.putNextEntry(new ZipEntry((String) entries[i]));
                Object data = entries[i + 1];
                zip.write(data instanceof String ? ((String) data).getBytes(StandardCharsets.UTF_8) : (byte[]) data);
            }
        }
        return bytes.toByteArray();
    }

    static byte[] png() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // A new ARGB image is fully transparent; the only thing checked later is its width of 2.
        ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_ARGB), "png", bytes);
        return bytes.toByteArray();
    }

    static Chainable load(byte[] zip, String format) {
        // resolve turns the factory's result into a layer. A NullLayer means loading failed and is
        // reported with the format's name.
        Chainable layer = CosmeticsTest.resolve(RendererFactory.createFromStream(new ByteArrayInputStream(zip), format));
        assertFalse(layer instanceof NullLayer, format);
        return layer;
    }

    static int drawn(Chainable layer) {
        // Counts the feedback values drawn when the layer is applied with default options.
        return CosmeticsTest.drawn(() -> layer.apply(0, ModelOptionsData.DEFAULT));
    }

    @Test
    void wavefrontModelLoadsWithItsMaterialAndTextureAndDrawsItsFaces() throws IOException {
        TestGame.start();
        // The relative face "f -4 -3 -2" counts back from the last of the 4 vertices, naming
        // vertices 1, 2 and 3.
        String obj = "# a quad and a triangle\nmtllib cube.mtl\no box\nv 0 0 0\nv 1 0 0\nv 1 1 0\nv 0 1 0\n"
                + "vt 0 0\nvt 1 0\nvt 1 1\nvt 0 1\nvn 0 0 1\nusemtl red\ns off\nf 1/1/1 2/2/1 3/3/1 4/4/1\nf -4 -3 -2\n";
        String mtl = "# material\n\nnewmtl red\nKd 1 0 0\nillum 2\nmap_Kd red.png\n";
        WavefrontModel model = (WavefrontModel) load(zip("box.obj", obj, "cube.mtl", mtl, "red.png", png()), "wavefront");
        Material red = model.getMaterials().get("red");
        assertNotNull(red.getTexture(), "the texture named by the material");
        assertEquals(2, red.getTexture().image.getWidth());
        // the quad as a fan of two triangles, then the triangle of relative indices: 11 feedback values each
        assertEquals(33, drawn(model));
        // "f 1 2 3" names vertices 2 and 3, which are never declared, so construction throws.
        assertThrows(IllegalStateException.class, () -> new WavefrontModel(Map.of("bad.obj",
                new ByteArrayInputStream("v 0 0 0\nf 1 2 3\n".getBytes(StandardCharsets.UTF_8)))), "a face of missing vertices");
    }

    @Test
    void tabulaZipAndTc2ProjectLoadAndDraw() throws IOException {
        TestGame.start();
        String tabula = "{\"modelName\":\"box\",\"textureWidth\":16,\"textureHeight\":16,\"cubes\":[{\"name\":\"cube\","
                + "\"dimensions\":[2,2,2],\"position\":[0,0,0],\"offset\":[-1,-1,-1],\"rotation\":[0,0,0],\"scale\":[1,1,1],\"txOffset\":[0,0]}]}";
        // Tabula: one 2 by 2 by 2 cube, centred by its offset of -1.
        assertTrue(drawn(load(zip("model.json", tabula, "texture.png", png()), "tabula")) > 0);
        String shape = "{\"@Name\":\"cube\",\"Position\":\"0,0,0\",\"Offset\":\"-1,-1,-1\",\"Rotation\":\"0,0,0\",\"Size\":\"2,2,2\","
                + "\"TextureOffset\":\"0,0\",\"IsMirrored\":\"False\"}";
        // String.format fills %s inside Null: with nothing for the plain project, and with a group
        // holding a second copy of the cube.
        String tc2 = "{\"ProjectName\":\"box\",\"Models\":[{\"Model\":{\"TextureSize\":\"16,16\",\"@texture\":\"texture.png\",\"Geometry\":"
                + "{\"Shape\":[" + shape + "],\"Null\":[%s]}}}]}";
        String group = "{\"@Name\":\"group\",\"Position\":\"0,4,0\",\"Rotation\":\"0,0,0\",\"Children\":{\"Shape\":[" + shape + "],\"Null\":[]}}";
        int cube = drawn(load(zip("texture.png", png(), "project.json", String.format(tc2, "")), "tc2"));
        assertTrue(cube > 0);
        // The group's cube draws in addition to the top-level one, so the count at least doubles.
        assertTrue(drawn(load(zip("texture.png", png(), "project.json", String.format(tc2, group)), "tc2")) >= 2 * cube, "a null element's cubes");
        // A zip holding only a texture has no project file, so loading throws.
        assertThrows(RuntimeException.class, () -> Tc2ProjectLoader.load(new ByteArrayInputStream(zip("texture.png", png()))), "no project file");
    }

    @Test
    void animatedModelPlaysTheClipOfThePlayersStateOrTheForcedOne() throws IOException {
        P13nAddon addon = TestGame.start();
        String geometry = "{\"minecraft:geometry\":[{\"description\":{\"identifier\":\"geometry.pet\",\"texture_width\":16,"
                + "\"texture_height\":16},\"bones\":[{\"name\":\"body\",\"pivot\":[0,0,0],\"cubes\":[{\"origin\":[-1,0,-1],\"size\":[2,2,2],\"uv\":[0,0]}]}]}]}";
        // idle keeps the body bone at the origin, while walk holds it 160 up at both keyframes.
        String animations = "{\"animations\":{\"idle\":{\"loop\":true,\"animation_length\":1,\"bones\":{\"body\":{\"position\":[0,0,0]}}},"
                + "\"walk\":{\"loop\":true,\"animation_length\":1,\"bones\":{\"body\":{\"position\":{\"0\":[0,160,0],\"1\":[0,160,0]}}}}}}";
        Map<String, InputStream> files = new LinkedHashMap<>();
        files.put("pet.json", new ByteArrayInputStream(geometry.getBytes(StandardCharsets.UTF_8)));
        files.put("pet.animation.json", new ByteArrayInputStream(animations.getBytes(StandardCharsets.UTF_8)));
        files.put("pet.png", new ByteArrayInputStream(png()));
        Chainable pet = AnimationLoader.loadAnimation(files);
        ClientPlayer player = Game.getInstance().player;
        float[][] drawn = new float[3][];
        for (int i = 0; i < 3; i++) {
            // Round 0 leaves the clip to the still player's state, round 1 forces walk and round 2
            // forces idle.
            SessionState.forcedAnimation = i == 1 ? "walk" : i == 2 ? "idle" : null;
            int state = i;
            drawn[i] = CosmeticsTest.feedback(() -> addon.manager.eventListener.renderPreview(player, PlayerMode.NORMAL,
                    e -> pet.apply(0, ModelOptionsData.DEFAULT), 0));
        }
        // Cleared so the forced state does not reach later tests.
        SessionState.forcedAnimation = null;
        assertTrue(drawn[0].length > 0);
        // Without a forced state, a standing player draws exactly the idle clip.
        assertArrayEquals(drawn[0], drawn[2], "a still player idles");
        assertFalse(Arrays.equals(drawn[0], drawn[1]), "the forced state's clip moves the bone");
    }
}
