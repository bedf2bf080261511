package casino.luckyjack.video.poker.bonus;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
