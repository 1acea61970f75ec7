/*
 * Weighted random choice of an index in an int array.
 */
package my.Manager;

public class MathUtils {

    /**
     * A random index, each with the chance weight / sum of weights; -1 when all weights are 0.
     */
    public static int getRandomArea(int[] weights) {
        int sum = 0;
        for (int weight : weights) {
            sum += weight;
        }
        int random = (int) (Math.random() * sum);
        // Subtracts weights until random goes negative. With {0,3,0,1} the sum is 4, so random
        // 0..2 picks index 1 and 3 picks index 3; a zero weight never makes it negative. All zeros
        // give sum 0 and random 0, which no weight can push below 0.
        for (int i = 0; i < weights.length; i++) {
            random -= weights[i];
            if (random < 0) {
                return i;
            }
        }
        return -1;
    }
}
