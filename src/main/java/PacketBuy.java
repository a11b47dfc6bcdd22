/*
 * Gson-mapped single purchase message carrying an item id, its kind and a success flag. Lombok's
 * @Data adds accessors, plus a setter for the mutable flag.
 */
import com.google.gson.annotations.SerializedName;

import lombok.Data;

import java.util.UUID;

@Data
public class PacketBuy {
    @SerializedName("a")
    public final UUID id;
    @SerializedName("c")
    public final ItemKind kind;
    /**
     * This field maps to key "b" even though it is declared after "c". The two-argument
     * constructor leaves it false.
     */
    @SerializedName("b")
    public boolean successfully;

    public PacketBuy(UUID id, ItemKind kind) {
        this.id = id;
        this.kind = kind;
    }

    public PacketBuy(UUID id, ItemKind kind, boolean successfully) {
        this.id = id;
        this.kind = kind;
        this.successfully = successfully;
    }
}
