package zenmerel.ganpatiji.activity;

/**
 * Stand-in for AdMob's AdListener (named ash in the shrunk app): a class whose callbacks do nothing
 * until overridden. a() is "loaded", a(int) "failed to load" with an error code, c() "closed".
 */
public class ash {
    public void a() {
    }

    public void a(int errorCode) {
    }

    public void c() {
    }
}
