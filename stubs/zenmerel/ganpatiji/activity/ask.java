package zenmerel.ganpatiji.activity;

/** Stand-in for AdMob's AdSize (named ask in the shrunk app): only the size g the app asks for. */
public enum ask {
    g(50);

    /** The banner's height in dp. */
    final int heightDp;

    ask(int heightDp) {
        this.heightDp = heightDp;
    }
}
