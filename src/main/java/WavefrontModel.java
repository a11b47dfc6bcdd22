/*
 * Parses the geometry stream chosen from a name-to-stream map and draws it with immediate-mode GL.
 * The constructor reads the first entry, in the map's iteration order, whose name ends in ".obj".
 * If no entry matches, nothing is read and apply draws nothing. read collects positions, texture
 * coordinates and normals, and builds each face from them, grouped under the material in force. A
 * mtllib line hands off to MaterialLibStatement, which can fill the material map and current
 * material through the public getters and setter. apply then draws each material group in order of
 * first use: it binds the group's texture or turns texturing off, and emits the group's faces as
 * triangle fans.
 */
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.lwjgl.opengl.GL11;

/**
 * A Wavefront model read from the files of a ".model" zip: the first "*.obj" file gives the
 * geometry (v, vt, vn, f, usemtl), its "mtllib" lines load the materials and their textures from
 * the same files. Faces are drawn grouped by material; a material without a texture is drawn
 * untextured.
 */
public class WavefrontModel implements Chainable {
	public final Map<String, InputStream> resources;

	private final Map<String, Material> materials = new HashMap<>();
	private Material currentMaterial;

	private final List<float[]> vertices = new ArrayList<>();
	private final List<float[]> textureCoords = new ArrayList<>();
	private final List<float[]> normals = new ArrayList<>();
	private final Map<Material, List<Face>> faces = new LinkedHashMap<>();

	public WavefrontModel(Map<String, InputStream> resources) {
		this.resources = resources;
		// Only the first match is read; any later ".obj" entries are ignored.
		for (Map.Entry<String, InputStream> entry : resources.entrySet()) {
			if (entry.getKey().endsWith(".obj")) {
				this.read(entry.getValue());
				break;
			}
		}
	}

	private void read(InputStream stream) {
		String line = null;
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
			while ((line = reader.readLine()) != null) {
				// A blank line splits to a single empty token and falls to the default branch.
				String[] tokens = line.trim().split("\\s+");
				switch (tokens[0]) {
					case "v" -> vertices.add(floats(tokens, 3));
					case "vt" -> textureCoords.add(floats(tokens, 2));
					case "vn" -> normals.add(floats(tokens, 3));
					case "f" -> addFace(tokens);
					// A usemtl with no name looks up the empty key; an unknown name gives null, so
					// the faces that follow are grouped as untextured.
					case "usemtl" -> currentMaterial = materials.get(tokens.length < 2 ? "" : tokens[1]);
					case "mtllib" -> {
						LineStatement statement = new MaterialLibStatement(this);
						statement.setTokens(tokens);
						statement.parse();
						statement.apply(this);
						// Loading a library resets the current material, so faces before the next
						// usemtl fall under the null, untextured group.
						currentMaterial = null;
					}
					default -> {
						// comments, groups, smoothing and other statements change nothing drawn
					}
				}
			}
		} catch (Exception ex) {
			// The message carries the last line read; it is null if reading failed before the
			// first line.
			throw new IllegalStateException("Could not parse model on line " + line, ex);
		}
	}

	private static float[] floats(String[] tokens, int count) {
		float[] values = new float[count];
		// Missing tokens leave zeros and extra tokens are ignored: "vt 0.5" gives [0.5, 0].
		for (int i = 0; i < count && i + 1 < tokens.length; i++) {
			values[i] = Float.parseFloat(tokens[i + 1]);
		}
		return values;
	}

	private static int index(String token, int size) {
		int index = Integer.parseInt(token);
		// OBJ indices start at 1, and negative indices count back from the end. With 10 vertices,
		// "3" maps to 2 and "-1" to 9. An index of 0 maps to -1, which makes the list lookup
		// throw.
		return index < 0 ? size + index : index - 1;
	}

	private void addFace(String[] tokens) {
		int count = tokens.length - 1;
		float[] positions = new float[count * 3];
		float[] uvs = new float[count * 2];
		float[] faceNormals = null;
		for (int i = 0; i < count; i++) {
			// Each vertex token is "v", "v/vt", "v//vn" or "v/vt/vn"; an empty or absent vt leaves
			// that vertex's UVs at 0.
			String[] parts = tokens[i + 1].split("/");
			System.arraycopy(vertices.get(index(parts[0], vertices.size())), 0, positions, i * 3, 3);
			if (parts.length > 1 && !parts[1].isEmpty()) {
				System.arraycopy(textureCoords.get(index(parts[1], textureCoords.size())), 0, uvs, i * 2, 2);
			}
			if (parts.length > 2 && !parts[2].isEmpty()) {
				// The normal array exists only once some vertex of the face names a normal;
				// vertices without one keep zeros in it.
				if (faceNormals == null) faceNormals = new float[count * 3];
				System.arraycopy(normals.get(index(parts[2], normals.size())), 0, faceNormals, i * 3, 3);
			}
		}
		// The null material is a valid key of the LinkedHashMap, and insertion order fixes the
		// draw order of the groups.
		faces.computeIfAbsent(currentMaterial, material -> new ArrayList<>()).add(new Face(positions, uvs, faceNormals));
	}

	public Map<String, Material> getMaterials() {
		return materials;
	}

	public void setCurrentMaterial(Material material) {
		this.currentMaterial = material;
	}

	public Material getCurrentMaterial() {
		return currentMaterial;
	}

	@Override
	public void apply(float partialTicks, ModelParams params) {
		for (Map.Entry<Material, List<Face>> group : faces.entrySet()) {
			Texture texture = group.getKey() == null ? null : group.getKey().getTexture();
			if (texture != null) {
				GlState.enableTexture2D();
				texture.bind();
			} else {
				GlState.disableTexture2D();
			}
			GL11.glBegin(GL11.GL_TRIANGLES);
			for (Face face : group.getValue()) {
				// polygons are drawn as a fan of triangles around their first vertex
				for (int i = 1; i + 1 < face.positions.length / 3; i++) {
					vertex(face, 0);
					vertex(face, i);
					vertex(face, i + 1);
				}
			}
			GL11.glEnd();
		}
		// Texturing is switched back on after the last group, whichever state that group left.
		GlState.enableTexture2D();
	}

	private static void vertex(Face face, int i) {
		if (face.normals != null) {
			GL11.glNormal3f(face.normals[i * 3], face.normals[i * 3 + 1], face.normals[i * 3 + 2]);
		}
		// V is flipped to 1 - v before it is sent to GL.
		GL11.glTexCoord2f(face.uvs[i * 2], 1 - face.uvs[i * 2 + 1]);
		GL11.glVertex3f(face.positions[i * 3], face.positions[i * 3 + 1], face.positions[i * 3 + 2]);
	}

	@Override
	public Chainable getNext() {
		// Returning itself marks this model as the end of a layer chain; CosmeticsTest.resolve
		// stops at such a layer.
		return this;
	}
}
