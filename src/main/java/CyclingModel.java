/*
 * Loops a frame animation: each listed wavefront model is loaded once at construction, in list
 * order, and each apply draws the frame picked by wall-clock time.
 */
import java.util.List;
import java.util.stream.Collectors;

public class CyclingModel implements Chainable{
    private final List<Chainable> frames;
    private final long interval;

    public CyclingModel(List<String> files, long interval) {
        this.frames = files.stream()
                .map((file) -> RendererFactory.createFromStream(
                        ResourceStreams.openResource(new ResourceLocation("p13n", file)),
                        "wavefront"))
                .collect(Collectors.toList());
        this.interval = interval;
    }

    @Override
    public void apply(float partialTicks, ModelParams params) {
        // With interval 200 and 16 frames at 3450 ms: 3450 / 200 = 17, 17 % 16 = 1, so the second
        // frame draws; an empty list makes this modulo by zero throw ArithmeticException.
        int frame = (int) ((System.currentTimeMillis() / interval) % frames.size());
        frames.get(frame).apply(partialTicks, params);
    }

    @Override
    public Chainable getNext() {
        return this;
    }
}
