/*
 * Gson-mapped holder for two integer amounts, value and vicoins, which have read-only getters and
 * no setters.
 */
import com.google.gson.annotations.SerializedName;

public class Balance {
    @SerializedName("value")
    private int value;
    @SerializedName("vicoins")
    private int vicoins;

    public int getValue() {
        return value;
    }

    public int getVicoins() {
        return vicoins;
    }
}
