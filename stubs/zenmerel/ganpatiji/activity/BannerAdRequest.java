package zenmerel.ganpatiji.activity;

/** Stand-in for the banner ad request MainActivity builds with {@code new BannerAdRequest.Builder().build()}. */
public class BannerAdRequest {
    public static class Builder {
        public BannerAdRequest build() {
            return new BannerAdRequest();
        }
    }
}
