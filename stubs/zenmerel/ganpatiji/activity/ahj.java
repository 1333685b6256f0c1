package zenmerel.ganpatiji.activity;

/** Stand-in for the colour picker's OnColorSelectedListener (named ahj in the shrunk app): a swatch was tapped. */
public interface ahj {
    void a(int selectedColor);
}
