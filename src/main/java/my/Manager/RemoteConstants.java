/*
 * Plain mutable statics with no synchronization, so a test that changes one must restore its
 * default afterwards, as the ad tests' @After methods do.
 */
package my.Manager;

/**
 * The remote switches and timings that the ad view models read. Nothing fetches them yet, so they
 * hold the defaults: times in seconds (reloadIntersErrorInterval in ms), alphas and sizes in
 * percent, bannerleftMargin in per mille, switches on at 1, the interstitial kinds as weights.
 */
public class RemoteConstants {
    /**
     * The banner test sets this to 0 before init and then expects nothing loaded or shown.
     */
    public static int showbanner = 1;
    public static int showbannerInterval = 10;
    /**
     * The banner test expects no banner at 29 s and one at 30 s, matching this default.
     */
    public static int firstShowAdTimeBanner1 = 30;
    public static int Alphabanner1 = 100;
    public static int topbanner1 = 90;
    public static int bannerWidth = 95;
    /**
     * 25 per mille is 2.5%, so with bannerWidth at 95% the banner leaves 2.5% on each side.
     */
    public static int bannerleftMargin = 25;

    public static int showInterstitilaAd = 1;
    public static int showIntersInterval = 10;
    /**
     * 30000 ms is 30 s.
     */
    public static int reloadIntersErrorInterval = 30000;
    public static int firstShowAdInters = 30;
    /**
     * The interstitial test sets this and the next weight to 0 and then expects only all-video
     * slots, so a weight of 0 excludes its kind.
     */
    public static int InterstitiaAdHalfImg = 1;
    public static int InterstitiaAdHalfVideo = 1;
    public static int InterstitiaAdAllVideo = 1;

    public static int showYuans = 1;
    public static int showYuansCommon = 1;
    public static int showYuansBig = 1;
    public static int showtemplateAdInterval = 10;
    public static int firstShowAdYuansCommon = 30;
    public static int AlphatemplateAdCommon = 100;
}
