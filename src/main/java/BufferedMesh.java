/*
 * Holds one mesh's vertex data both in direct NIO buffers and in GL buffer objects, skins it on
 * the CPU against its owner's skeleton, and draws it with fixed-function client arrays. The
 * constructor takes the skeleton from the mesh data's owner, initializes it, and uploads positions
 * at 4 floats per vertex, normals at 3, UVs at 2, and the indices. computeSkinning rewrites the
 * position and normal buffers each time it runs. render binds all four buffers, draws triangles,
 * and then restores the shade model, lighting and lightmap state it changed. delete frees the GL
 * buffers and drops the NIO buffers, so nothing else may be called on the mesh afterwards.
 */
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL15;

public class BufferedMesh {
   public Model2 model;
   public ResourceLocation texture;
   public String name;
   public MeshData meshData;
   public ModelGroup skeleton;
   /**
    * render resets this to 1.0 after drawing, so any other value applies to one draw only.
    */
   public float alpha = 1.0F;
   /**
    * Kept so that updates can refill the buffers without allocating; capacity is fixed at the
    * original array lengths.
    */
   public FloatBuffer positionBuffer;
   public FloatBuffer normalBuffer;
   public FloatBuffer uvBuffer;
   public IntBuffer indexBuffer;
   /**
    * GL buffer names from glGenBuffers, valid until delete.
    */
   public int positionVbo;
   public int normalVbo;
   public int uvVbo;
   public int indexVbo;

   public BufferedMesh(Model2 model, String name, MeshData meshData) {
      this.model = model;
      this.name = name;
      this.meshData = meshData;
      // The skeleton must be initialized before skinning, because computeSkinning reads its
      // partArray.
      this.skeleton = this.meshData.owner.skeleton;
      this.skeleton.initialize();
      this.uploadBuffers();
   }

   private void uploadBuffers() {
      // flip after put sets the limit to the written count and the position to zero, so
      // glBufferData uploads the whole array.
      this.positionBuffer = BufferUtils.createFloatBuffer(this.meshData.positions.length);
      this.positionBuffer.put(this.meshData.positions).flip();
      this.normalBuffer = BufferUtils.createFloatBuffer(this.meshData.normals.length);
      this.normalBuffer.put(this.meshData.normals).flip();
      this.uvBuffer = BufferUtils.createFloatBuffer(this.meshData.uvs.length);
      this.uvBuffer.put(this.meshData.uvs).flip();
      this.indexBuffer = BufferUtils.createIntBuffer(this.meshData.indices.length);
      this.indexBuffer.put(this.meshData.indices).flip();
      // Positions are uploaded as GL_DYNAMIC_DRAW, while normals, UVs and indices use
      // GL_STATIC_DRAW.
      this.positionVbo = GL15.glGenBuffers();
      GlTextures.glBindBuffer(GL15.GL_ARRAY_BUFFER, this.positionVbo);
      GlTextures.glBufferData(GL15.GL_ARRAY_BUFFER, this.positionBuffer, GL15.GL_DYNAMIC_DRAW);
      this.normalVbo = GL15.glGenBuffers();
      GlTextures.glBindBuffer(GL15.GL_ARRAY_BUFFER, this.normalVbo);
      GlTextures.glBufferData(GL15.GL_ARRAY_BUFFER, this.normalBuffer, GL15.GL_STATIC_DRAW);
      this.uvVbo = GL15.glGenBuffers();
      GlTextures.glBindBuffer(GL15.GL_ARRAY_BUFFER, this.uvVbo);
      GlTextures.glBufferData(GL15.GL_ARRAY_BUFFER, this.uvBuffer, GL15.GL_STATIC_DRAW);
      this.indexVbo = GL15.glGenBuffers();
      GlTextures.glBindBuffer(GL15.GL_ELEMENT_ARRAY_BUFFER, this.indexVbo);
      GlTextures.glBufferData(GL15.GL_ELEMENT_ARRAY_BUFFER, this.indexBuffer, GL15.GL_STATIC_DRAW);
      GlTextures.glBindBuffer(GL15.GL_ARRAY_BUFFER, 0);
      GlTextures.glBindBuffer(GL15.GL_ELEMENT_ARRAY_BUFFER, 0);
   }

   /**
    * Sets both the minification and magnification filter on whichever texture is bound to
    * GL_TEXTURE_2D, so render calls it right after binding the mesh texture.
    */
   public void setFilter(int filter) {
      GlState.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, filter);
      GlState.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, filter);
   }

   /**
    * Reads only the minification filter.
    */
   public int getFilter() {
      return GlTextures.glGetTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER);
   }

   /**
    * The GL buffers are freed and the NIO buffers dropped, so a later updatePositions or
    * updateNormals throws NullPointerException.
    */
   public void delete() {
      GlTextures.glDeleteBuffers(this.positionVbo);
      GlTextures.glDeleteBuffers(this.normalVbo);
      GlTextures.glDeleteBuffers(this.uvVbo);
      GlTextures.glDeleteBuffers(this.indexVbo);
      this.positionBuffer = null;
      this.normalBuffer = null;
      this.uvBuffer = null;
      this.indexBuffer = null;
   }

   // Blends each vertex by up to four weighted bone transforms; unweighted vertices keep their rest pose.
   public void computeSkinning() {
      // These temporaries are reused for every vertex; points have four components and normals
      // three.
      Tuple4f point = new Vector4f();
      Tuple4f accumPoint = new Vector4f(0.0F, 0.0F, 0.0F, 0.0F);
      Vector3 tmpNormal = new Vector3();
      ReadableVector3 accumNormal = new Vector3(0.0F, 0.0F, 0.0F);
      float[] newPositions = new float[this.meshData.positions.length];
      float[] newNormals = new float[this.meshData.normals.length];
      RenderPart[] bones = this.skeleton.partArray;

      // Positions, weights and boneIndices use a stride of 4 and normals a stride of 3, so vertex
      // 2 reads positions 8 to 10, normals 6 to 8, and weights 8 to 11.
      for(int v = 0; v < newPositions.length / 4; ++v) {
         int boneCount = 0;

         for(int b = 0; b < 4; ++b) {
            float weight = this.meshData.weights[v * 4 + b];
            // Weights that are zero or negative are skipped, and weights are not normalized:
            // weights of 0.5 and 0.25 give a point scaled to 0.75 in total, with w summing to
            // 0.75.
            if (weight > 0.0F) {
               int boneIndex = this.meshData.boneIndices[v * 4 + b];
               // The stored fourth position component is ignored, and w is forced to 1 so that the
               // bone's translation applies.
               point.set(this.meshData.positions[v * 4], this.meshData.positions[v * 4 + 1], this.meshData.positions[v * 4 + 2], 1.0F);
               bones[boneIndex].transformPoint(point);
               point.scale(weight);
               accumPoint.add(point);
               tmpNormal.set(this.meshData.normals[v * 3], this.meshData.normals[v * 3 + 1], this.meshData.normals[v * 3 + 2]);
               bones[boneIndex].transformNormal(tmpNormal);
               tmpNormal.scale(weight);
               accumNormal.add(tmpNormal);
               ++boneCount;
            }
         }

         // A vertex with no positive weight keeps its rest position with w = 1, along with its
         // original normal.
         if (boneCount == 0) {
            accumNormal.set(this.meshData.normals[v * 3], this.meshData.normals[v * 3 + 1], this.meshData.normals[v * 3 + 2]);
            accumPoint.set(this.meshData.positions[v * 4], this.meshData.positions[v * 4 + 1], this.meshData.positions[v * 4 + 2], 1.0F);
         }

         newPositions[v * 4] = accumPoint.x;
         newPositions[v * 4 + 1] = accumPoint.y;
         newPositions[v * 4 + 2] = accumPoint.z;
         newPositions[v * 4 + 3] = accumPoint.w;
         newNormals[v * 3] = accumNormal.x;
         newNormals[v * 3 + 1] = accumNormal.y;
         newNormals[v * 3 + 2] = accumNormal.z;
         // The accumulators are cleared here; without this, sums would carry into the next vertex.
         accumPoint.set(0.0F, 0.0F, 0.0F, 0.0F);
         accumNormal.set(0.0F, 0.0F, 0.0F);
      }

      // Both calls upload to GL immediately, so they need the GL context current.
      this.updatePositions(newPositions);
      this.updateNormals(newNormals);
   }

   /**
    * clear, put and then flip replaces the contents; an array longer than the original capacity
    * throws BufferOverflowException.
    */
   public void updatePositions(float[] newPositions) {
      this.positionBuffer.clear();
      this.positionBuffer.put(newPositions).flip();
      GlTextures.glBindBuffer(GL15.GL_ARRAY_BUFFER, this.positionVbo);
      GlTextures.glBufferData(GL15.GL_ARRAY_BUFFER, this.positionBuffer, GL15.GL_DYNAMIC_DRAW);
   }

   public void updateNormals(float[] newNormals) {
      this.normalBuffer.clear();
      this.normalBuffer.put(newNormals).flip();
      GlTextures.glBindBuffer(GL15.GL_ARRAY_BUFFER, this.normalVbo);
      GlTextures.glBufferData(GL15.GL_ARRAY_BUFFER, this.normalBuffer, GL15.GL_DYNAMIC_DRAW);
   }

   /**
    * A null entity always draws with the mesh texture, full lighting and white; otherwise the
    * entity must be visible and alpha must be positive.
    */
   public void render(Game gc, ModelPart2 entity) {
      if (entity == null || entity.visible && this.alpha > 0.0F) {
         ResourceLocation tex = this.getTextureFor(entity);
         boolean smooth = entity != null && entity.smoothShading;
         boolean flatLight = entity != null && entity.lighting;
         boolean fullLight = entity == null || entity.lightmap;
         // The current lightmap coordinates are saved so they can be restored after a full-bright
         // draw.
         float prevBrightessX = LightmapState.lastLightmapX;
         float prevBrightessY = LightmapState.lastLightmapY;
         if (tex != null) {
            gc.getTextureManager().bindTexture(tex);
            if (entity != null) {
               this.setFilter(entity.textureFilter);
            }
         }

         // Smooth shading is enabled only when the entity asks for both smoothShading and
         // lighting, and it is switched back to flat after drawing.
         if (smooth && flatLight) {
            GlState.shadeModel(GL11.GL_SMOOTH);
         }

         if (!flatLight) {
            ItemLighting.disableStandardItemLighting();
         }

         // A non-null entity with lightmap off is drawn at lightmap 240,240.
         if (!fullLight) {
            LightmapState.setLightmapTextureCoords(LightmapState.lightmapTexUnit, 240.0F, 240.0F);
         }

         // The color defaults to 0xFFFFFF, which is white. For 0xFF8000, r = 1.0, g = 128/255 ≈
         // 0.502 and b = 0.
         int color = entity != null ? entity.color : 16777215;
         GlState.color((float)(color >> 16 & 255) / 255.0F, (float)(color >> 8 & 255) / 255.0F, (float)(color & 255) / 255.0F, this.alpha);
         GlTextures.glBindBuffer(GL15.GL_ARRAY_BUFFER, this.positionVbo);
         // Four floats per vertex, matching the positions layout that computeSkinning writes.
         GlState.glVertexPointer(4, GL11.GL_FLOAT, 0, 0L);
         GlTextures.glBindBuffer(GL15.GL_ARRAY_BUFFER, this.normalVbo);
         GlState.glNormalPointer(GL11.GL_FLOAT, 0, 0L);
         GlTextures.glBindBuffer(GL15.GL_ARRAY_BUFFER, this.uvVbo);
         GlState.glTexCoordPointer(2, GL11.GL_FLOAT, 0, 0L);
         GlState.glEnableClientState(GL11.GL_VERTEX_ARRAY);
         GlState.glEnableClientState(GL11.GL_NORMAL_ARRAY);
         GlState.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
         GlTextures.glBindBuffer(GL15.GL_ELEMENT_ARRAY_BUFFER, this.indexVbo);
         // Triangles are drawn from unsigned int indices, with every three indices forming one
         // triangle.
         GlTextures.glDrawElements(GL11.GL_TRIANGLES, this.meshData.indices.length, GL11.GL_UNSIGNED_INT, 0L);
         GlTextures.glBindBuffer(GL15.GL_ELEMENT_ARRAY_BUFFER, 0);
         GlTextures.glBindBuffer(GL15.GL_ARRAY_BUFFER, 0);
         GlState.glDisableClientState(GL11.GL_VERTEX_ARRAY);
         GlState.glDisableClientState(GL11.GL_NORMAL_ARRAY);
         GlState.glDisableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
         if (smooth && flatLight) {
            GlState.shadeModel(GL11.GL_FLAT);
         }

         if (!flatLight) {
            ItemLighting.enableStandardItemLighting();
         }

         if (!fullLight) {
            LightmapState.setLightmapTextureCoords(LightmapState.lightmapTexUnit, prevBrightessX, prevBrightessY);
         }

         this.alpha = 1.0F;
      }
   }

   /**
    * The entity's texture overrides the mesh texture, and the mesh texture is used when the entity
    * has none or the entity is null.
    */
   private ResourceLocation getTextureFor(ModelPart2 entity) {
      if (entity == null) {
         return this.texture;
      } else {
         return entity.texture == null ? this.texture : entity.texture;
      }
   }
}
