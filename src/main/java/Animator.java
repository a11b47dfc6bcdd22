import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Plays Events on the skeletons of a body model: one group per skeleton, each with the event it
 * plays. onUpdate advances the events a tick, onRender poses each group's bones from its event.
 */
public class Animator implements GroupListener {
    public final List<Group> groups = new ArrayList<>();

    public static class Group {
        public final ModelGroup group;
        public Event event;

        public Group(ModelGroup group) {
            this.group = group;
        }
    }

    public Animator(Model2 model) {
        this.groups.add(new Group(model.library.skeleton));
    }

    public Event create(ModelGroup target, Animation animation, boolean looping) {
        return new Event(target, animation, looping);
    }

    @Override
    public void onReset() {
        for (Group group : this.groups) {
            group.event = null;
        }
    }

    @Override
    public void onEvent(Event event) {
        for (Group group : this.groups) {
            if (event == null || event.target == null || event.target == group.group) {
                group.event = event;
            }
        }
    }

    @Override
    public void onUpdate(Level world) {
        List<Event> ticked = new ArrayList<>();
        for (Group group : this.groups) {
            // An event shared by several groups advances once per tick.
            if (group.event != null && !ticked.contains(group.event)) {
                group.event.tick();
                ticked.add(group.event);
            }
        }
    }

    @Override
    public void onRender(ModelGroup group, float partialTicks) {
        for (Group g : this.groups) {
            if (g.group != group) continue;
            for (SceneNode node : group.parts) {
                node.reset();
                if (g.event == null || g.event.animation == null) continue;
                float frame = g.event.timeAt(partialTicks);
                for (Layer layer : g.event.animation.channels.getOrDefault(node.name, Collections.emptyList())) {
                    layer.applyValue(node, frame);
                }
            }
        }
    }
}
