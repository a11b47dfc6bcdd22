/**
 * Element preset with its own type identifier and the name "Linear Array".
 */
public class LinearArrayElement extends Element
{
    public LinearArrayElement() {
        super();
        type = "fc4f63c9-8296-4c97-abd8-414f20e49bd5";
        name = "Linear Array";
    }
}
