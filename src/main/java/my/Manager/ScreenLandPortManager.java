/*
 * One mutable static flag, true by default; ManagerTest flips it and restores it in a finally
 * block.
 */
package my.Manager;

/** Whether the game screen is portrait; the overlays pick their layouts by it. */
public class ScreenLandPortManager {
    public static boolean isPortrait = true;
}
