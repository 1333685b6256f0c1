package zenmerel.ganpatiji.activity;

/** Stand-in for the colour picker's ColorPickerView (named ahh in the shrunk app); holds only its wheel types. */
public class ahh {
    /** Wheel types (ColorPickerView.WHEEL_TYPE). */
    public enum a {
        FLOWER, CIRCLE
    }
}
